/*
 * Returns exactly what DoubleClickHelper.isOnDoubleClick returns for the same time argument.
 */
package com.hjq.demo.util;

import com.hjq.demo.other.DoubleClickHelper;

/** Click throttle under the name some screens use: true for a click too soon after the last. */
public final class ClickUtils {

    private ClickUtils() {}

    public static boolean isFastClick(int time) {
        return DoubleClickHelper.isOnDoubleClick(time);
    }
}
