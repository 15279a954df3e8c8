package app.util;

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

public class StringUtils   {


	/**
	 * Builds a format such as %03d: (7, 3) gives "007", and a number longer than the width is not
	 * cut.
	 */
	public static String formatZeroPadded( int num , int desiredPaddingLength ) {

		return String.format("%0" + desiredPaddingLength + "d",num);

	}


	public static String escapeUnicode(String string){
		char[] utfBytes = string.toCharArray();
		String unicodeBytes = "";
		for(int byteIndex = 0; byteIndex < utfBytes.length; byteIndex++){
			String hexB = Integer.toString(utfBytes[byteIndex], 16);
			unicodeBytes = unicodeBytes + "\\u" + hexB;
		}
		return unicodeBytes;
	}

	public static String unescapeUnicode(String string){
		String[] hex = string.split("\\\\u");
		String unicodeBytes = "";
		for(int byteIndex = 1; byteIndex < hex.length; byteIndex++){
			char t = (char) Integer.valueOf(hex[byteIndex], 16).intValue();
			unicodeBytes = unicodeBytes + t;
		}
		return unicodeBytes;
	}

	public static String formatNumber(double number) {
		String result = "";
		// A zero remainder means a whole number, printed without ".0": 3.0 gives "3", while 2.5
		// stays "2.5".
		double remainder = number % 1;
		if (remainder == 0.0) {
			int integerResult = (int) (number);
			result = String.valueOf(integerResult);
		} else {
			result = String.valueOf(number);
		}

		return result;
	}


	public static CharSequence fromHtml(String html){
		CharSequence result;
		// From API 24 the two-argument form is used with legacy mode; older versions have only the
		// single-argument call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
		} else {
			result = Html.fromHtml(html);
		}
		return result;
	}

	/**
	 * Returns the start indexes of non-overlapping matches by cutting the text after each match
	 * and adding the consumed length to n; e.g. "abab" with "ab" gives n=2 and index 0, then n=4
	 * and index 2.
	 */
	public static List<Integer> indexesOf(String textStr, String subStr) {
		List<Integer> pos = new ArrayList<Integer>();
		int n = 0;
		while (textStr.indexOf(subStr) != -1) {
			String tempStr = textStr.substring(0, textStr.indexOf(subStr) + subStr.length());
			n += tempStr.length();
			pos.add(n - subStr.length());
			textStr = textStr.substring(textStr.indexOf(subStr) + subStr.length());
		}
		return pos;
	}

	public static String getStringOrEmpty(Context context, int resId) {
		return context.getString(resId) != null ? context.getString(resId) : "";
	}

	/**
	 * Only space, tab, carriage return and line feed count as blank; any other character,
	 * including other whitespace, makes the string non-blank.
	 */
	public static boolean isBlank(String str) {
		if (str == null || "".equals(str)) {
			return true;
		} else {
			int i = 0;
			for (int len = str.length(); i < len; i++) {
				char c = str.charAt(i);
				if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
					return false;
				}
			}
		}
		return true;
	}


	/**
	 * Returns the text unchanged when there is nothing to mark; otherwise each match gets a red
	 * background and white text, and a span that fails to apply is skipped.
	 */
	public static CharSequence highlight(String text, String key) {
		if (isBlank(text)) {
			return "";
		} else if (isBlank(key)) {
			return text;
		} else if (!text.contains(key)) {
			return text;
		} else {
			List<Integer> pos = indexesOf(text, key);
			SpannableStringBuilder r = new SpannableStringBuilder(text);
			for (int x : pos) {
				int y = x + key.length();
				try {
					r.setSpan(new BackgroundColorSpan(Color.RED), x, y, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					r.setSpan(new ForegroundColorSpan(Color.WHITE), x, y, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				} catch (Exception e) {
				}
			}
			return r;
		}
	}

}
