/*
 * Resizes and labels a MsgView badge by editing its RelativeLayout layout params. setSize applies
 * one pixel value to both width and height. setMessageNumber picks the badge shape from the count:
 * a 5dp dot, an 18dp circle, or a wrap-width pill showing the number or "99+".
 */
package app.tabs.view;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.flyco.tablayout.widget.MsgView;

public class MsgViewHelper {

    public static void setSize(MsgView msgView, int d) {
        if (msgView == null) return;
        // Casts directly, so the view must sit in a RelativeLayout or this throws
        // ClassCastException.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) msgView.getLayoutParams();
        lp.width = d;
        lp.height = d;
        msgView.setLayoutParams(lp);
    }

    public static void setMessageNumber(MsgView msgView, int num) {
        if (msgView == null) return;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) msgView.getLayoutParams();
        DisplayMetrics dm = msgView.getResources().getDisplayMetrics();
        // Shown for every count, including zero and negatives, which become a dot rather than
        // hiding the badge.
        msgView.setVisibility(View.VISIBLE);
        // Zero or negative counts give a textless 5dp dot with no stroke; at density 2 that is 10
        // by 10 px.
        if (num <= 0) {//圆点,设置默认宽高
            msgView.setStrokeWidth(0);
            msgView.setText("");
            lp.width = (int) (5 * dm.density);
            lp.height = (int) (5 * dm.density);
            msgView.setLayoutParams(lp);
        } else {
            lp.height = (int) (18 * dm.density);
            if (num > 0 && num < 10) {//圆
                // One digit gets an 18dp square that renders round; for example, num 7 at density
                // 3 gives 54 by 54 px with text "7".
                lp.width = (int) (18 * dm.density);
                msgView.setText(num + "");
            } else if (num > 9 && num < 100) {//拉伸
                // The width wraps the text, so it grows with the digit count.
                lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                msgView.setPadding((int) (6 * dm.density), 0, (int) (6 * dm.density), 0);
                msgView.setText(num + "");
            } else {//大于99
                // Counts of 100 and up display "99+" with the same padded wrap-width layout as
                // two-digit counts.
                lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                msgView.setPadding((int) (6 * dm.density), 0, (int) (6 * dm.density), 0);
                msgView.setText("99+");
            }
            msgView.setLayoutParams(lp);
        }
    }
}
