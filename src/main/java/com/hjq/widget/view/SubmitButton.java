/*
 * Turns request states into two view properties: in progress, the button stops taking clicks and
 * fades to 60% alpha, and every other state restores both. showError also schedules reset after a
 * delay. The shared runnable lets a repeated call or a detach cancel a reset that is still
 * pending.
 */
package com.hjq.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Submit button that shows the state of its request: while in progress it ignores clicks and
 * dims; an error lasts the given time and then the button is ready again.
 */
public final class SubmitButton extends AppCompatButton {

    public static final int STATE_NONE = 0;
    public static final int STATE_PROGRESS = 1;
    public static final int STATE_SUCCEED = 2;
    public static final int STATE_ERROR = 3;

    /**
     * One shared instance, so removeCallbacks can find and cancel exactly the runnable posted
     * earlier.
     */
    private final Runnable mResetRunnable = this::reset;

    public SubmitButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showProgress() {
        setState(STATE_PROGRESS);
    }

    public void showSucceed() {
        setState(STATE_SUCCEED);
    }

    public void showError(long delayMillis) {
        setState(STATE_ERROR);
        // Dropping any earlier reset first means two errors in a row restart the delay instead of
        // resetting at the first one's deadline.
        removeCallbacks(mResetRunnable);
        postDelayed(mResetRunnable, delayMillis);
    }

    public void reset() {
        setState(STATE_NONE);
    }

    private void setState(int state) {
        // Only STATE_PROGRESS is told apart; none, succeed and error all leave the button
        // clickable and fully opaque, and the state itself is not stored.
        setClickable(state != STATE_PROGRESS);
        setAlpha(state == STATE_PROGRESS ? 0.6f : 1f);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels a pending reset before the view leaves its window.
        removeCallbacks(mResetRunnable);
        super.onDetachedFromWindow();
    }
}
