/*
 * Infers whether the soft keyboard is shown from how much of the root view the visible window
 * frame leaves uncovered at the bottom. with registers the helper on the window's decor view
 * straight away. Each global layout pass recomputes the state, and only changes are passed to the
 * listener.
 */
package com.hjq.demo.other;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/** Watches a screen's visible height and reports the soft keyboard opening and closing. */
public final class KeyboardHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View mContentView;
    private KeyboardListener mListener;
    /**
     * Starts false, so the keyboard is assumed closed.
     */
    private boolean mOpened;

    private KeyboardHelper(Activity activity) {
        mContentView = activity.getWindow().getDecorView();
        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public static KeyboardHelper with(Activity activity) {
        return new KeyboardHelper(activity);
    }

    public void setListener(KeyboardListener listener) {
        mListener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        mContentView.getWindowVisibleDisplayFrame(rect);
        int screenHeight = mContentView.getRootView().getHeight();
        // On a 2000 px tall root view whose visible frame ends at 1200, this is 800, which is
        // above the 500 threshold, so it counts as open.
        int keyboardHeight = screenHeight - rect.bottom;
        // a drop of more than a quarter of the screen is the keyboard
        boolean opened = keyboardHeight > screenHeight / 4;
        // With no listener the stored state is not updated, so a listener set later hears the
        // first change away from closed.
        if (opened == mOpened || mListener == null) {
            return;
        }
        mOpened = opened;
        if (opened) {
            mListener.onSoftKeyboardOpened(keyboardHeight);
        } else {
            mListener.onSoftKeyboardClosed();
        }
    }

    public interface KeyboardListener {

        void onSoftKeyboardOpened(int keyboardHeight);

        void onSoftKeyboardClosed();
    }
}
