/*
 * Text helpers for blank checks, keyword highlighting with spans, HTML parsing across API levels,
 * zero padding, resource lookup, number formatting, and conversion to and from backslash-u escape
 * text. showSearchKeyStytle relies on getIndex for the start offset of each match.
 */
package com.talretix.control.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;
import java.util.List;

public class StringUtil {

    /**
     * @param text 文本
     * @return 是否为空（null、空串或只含空格、制表符、回车、换行）
     */
    public static boolean isEmpty(String text) {
        if (text == null || "".equals(text)) {
            return true;
        }
        // Only space, tab, CR and LF count as blank. Any other character, including other Unicode
        // spaces, makes the text non-empty.
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
                return false;
            }
        }
        return true;
    }

    /**
     * 一个文本中有好多关键字，全部寻找来展示颜色
     */
    public static CharSequence showSearchKeyStytle(String sourceText, String keyword) {
        if (isEmpty(sourceText)) {
            return "";
        }

        // A blank or absent keyword returns the source unchanged as a plain String.
        if (isEmpty(keyword)) {
            return sourceText;
        }

        if (!sourceText.contains(keyword)) {
            return sourceText;
        }

        List<Integer> mIndex = getIndex(sourceText, keyword);

        SpannableStringBuilder ss = new SpannableStringBuilder(sourceText);

        for (Integer integer : mIndex) {
            int start = integer;
            int end = start + keyword.length();

            try {
                // Every match gets a red background and white text. Exceptions from setSpan are
                // ignored, so one bad range does not stop the rest.
                ss.setSpan(new BackgroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(Color.WHITE), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            } catch (Exception e) {}
        }
        return ss;
    }

    public static List<Integer> getIndex(String sourceText, String keyword) {
        List<Integer> mIndex = new ArrayList<>();
        String temp = sourceText;
        int countSum = 0;
        int count = 0;
        // Finds non-overlapping matches and returns their start offsets in the original text. Both
        // copies are cut past each match while countSum tracks the consumed length. "abab" with
        // "ab" gives [0, 2], and "aaa" with "aa" gives [0]. The keyword must be non-empty, which
        // showSearchKeyStytle ensures.
        while (sourceText.indexOf(keyword) != -1) {
            count = 0;
            sourceText = sourceText.substring(sourceText.indexOf(keyword) + keyword.length());
            count += temp.substring(0, temp.indexOf(keyword) + keyword.length()).length();
            temp = temp.substring(temp.indexOf(keyword) + keyword.length());
            countSum += count;
            mIndex.add(countSum - keyword.length());
        }
        return mIndex;
    }

    public static CharSequence fromHtml(String content) {
        // API 24 and later use FROM_HTML_MODE_LEGACY; older versions use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(content);
        }
    }


    /**
     * 2 = addzero(2,2) -> 02
     */
    public static String addzero(int integer, int num) {
        // This only pads and never truncates: addzero(123, 2) gives "123".
        return String.format("%0" + num + "d", integer);
    }

    /**
     * @return 获取资源
     */
    public static String getStringRes(Context context, int resId) {
        return (context.getString(resId) == null ? "" : context.getString(resId));
    }


    /**
     * @param db double类型
     * @return 如果含有小数点且不是x.0的形式则返回double, 否则返回整型
     */
    public static String double2IntString(double db) {
        // Whole values drop the decimal part: 3.0 gives "3", while 3.5 gives "3.5".
        if (db % 1 == 0) {
            return String.valueOf((int) db);
        } else {
            return String.valueOf(db);
        }
    }

    public static String unicodeToCn(String unicode) {
        /** 以 \ u 分割，因为java注释也能识别unicode，因此中间加了一个空格*/
        String[] strs = unicode.split("\\\\u");
        String returnStr = "";
        // 由于unicode字符串以 \ u 开头，因此分割出的第一个字符是""。
        for (int i = 1; i < strs.length; i++) {
            // Each piece after the split is read as a hex code point, so pieces "41" and "42" give
            // "AB". A piece with non-hex characters throws NumberFormatException.
            returnStr += (char) Integer.valueOf(strs[i], 16).intValue();
        }
        return returnStr;
    }

    public static String cnToUnicode(String cn) {
        char[] chars = cn.toCharArray();
        String returnStr = "";
        for (int i = 0; i < chars.length; i++) {
            // Hex digits are lowercase and unpadded, so 'A' yields a backslash, "u" and "41",
            // which unicodeToCn reads back.
            returnStr += "\\u" + Integer.toString(chars[i], 16);
        }
        return returnStr;
    }

}
