/*
 * Converts between dp and px using the system display density, not any app context.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/**
 * 尺寸帮助类
 */

public class DimenUtils {
    /**
     * dp转px
     */
    public static int dpToPx(float dp) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest; for example, 10dp at density 2.75 gives
        // 27.5 + 0.5 = 28px.
        return (int) (dp * scale + 0.5f);
    }
    public static int dpToPxWithContext(Context context,float dp) {
        // Gives the same result as dpToPx.
        return dpToPx(dp);
    }
    /**
     * 按 dip 单位换算为 px
     */
    public static int spToPx(float spValue) {
        // The int cast truncates instead of rounding, so the result can be one less than dpToPx
        // gives for the same value; for example, 10 at density 2.75 gives 27 here and 28 there.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spValue,
                Resources.getSystem().getDisplayMetrics());
    }

    public static float getDensity(){
        return Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * 像素转dp
     */
    public static int pxToDp(float pxValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Rounds to nearest the same way; for example, 28px at density 2.75 gives 10.18 + 0.5,
        // which casts to 10.
        return (int) (pxValue / scale + 0.5f);
    }
}
