/*
 * Detects a second call that comes within a time window, using one timestamp shared by every
 * caller in the process.
 */
package com.hjq.demo.other;

import android.os.SystemClock;

/** Tells a repeated call (a double click) from a first one. */
public final class DoubleClickHelper {

    /**
     * -1 means there has been no call yet, so the first call never counts as repeated.
     */
    private static long sLastTime = -1;

    private DoubleClickHelper() {}

    public static boolean isOnDoubleClick() {
        return isOnDoubleClick(1500);
    }

    /** True when the previous call was less than the given milliseconds ago. */
    public static synchronized boolean isOnDoubleClick(long time) {
        long now = SystemClock.uptimeMillis();
        long passed = now - sLastTime;
        boolean repeated = sLastTime >= 0 && passed >= 0 && passed < time;
        // Every call moves the mark. With the default 1500 ms, calls at 1000, 2000 and 3000 ms
        // make the second and third report true.
        sLastTime = now;
        return repeated;
    }
}
