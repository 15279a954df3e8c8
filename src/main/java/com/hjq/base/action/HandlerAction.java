/*
 * Posts runnables on one main-looper Handler that all implementers share. Each runnable is tagged
 * with its implementer as the token, so removeCallbacks clears only that owner's work.
 */
package com.hjq.base.action;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/** Runs work on the main thread; removeCallbacks() drops all that this owner posted. */
public interface HandlerAction {

    Handler HANDLER = new Handler(Looper.getMainLooper());

    default boolean post(Runnable runnable) {
        return postDelayed(runnable, 0);
    }

    default boolean postDelayed(Runnable runnable, long delayMillis) {
        // Negative delays are clamped to 0; the token this is what
        // removeCallbacksAndMessages(this) matches later.
        return HANDLER.postAtTime(runnable, this, SystemClock.uptimeMillis() + Math.max(0, delayMillis));
    }

    default void removeCallbacks() {
        HANDLER.removeCallbacksAndMessages(this);
    }
}
