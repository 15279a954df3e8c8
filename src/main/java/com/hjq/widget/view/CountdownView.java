/*
 * A text view that, on start, saves its text, disables itself and rewrites its text once a second
 * counting down from 60. stop restores the saved text and re-enables it.
 */
package com.hjq.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** Button for sending a code: after start() it is disabled and counts down 60 seconds. */
public final class CountdownView extends AppCompatTextView implements Runnable {

    private static final int TOTAL_SECONDS = 60;

    private CharSequence mRecordText;
    private int mCurrentSecond;

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        mRecordText = getText();
        setEnabled(false);
        mCurrentSecond = TOTAL_SECONDS;
        // The first tick runs on a later pass of the message loop, not inside this call.
        post(this);
    }

    public void stop() {
        removeCallbacks(this);
        mCurrentSecond = 0;
        setText(mRecordText);
        setEnabled(true);
    }

    @Override
    public void run() {
        // After ticks showing 60 down to 1, the count reaches 0 and stop restores the view.
        if (mCurrentSecond == 0) {
            stop();
            return;
        }
        setText(mCurrentSecond + " s");
        mCurrentSecond--;
        postDelayed(this, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops any pending tick so none runs after the view leaves the window.
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }
}
