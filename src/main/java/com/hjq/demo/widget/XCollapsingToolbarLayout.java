/*
 * Passes every scrim change on to the base layout, but reports to the listener only when the shown
 * flag actually changes.
 */
package com.hjq.demo.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.appbar.CollapsingToolbarLayout;

/** Collapsing toolbar that tells a listener when its scrim is shown or hidden. */
public final class XCollapsingToolbarLayout extends CollapsingToolbarLayout {

    private OnStateChangeListener mListener;
    /**
     * The last reported state; it starts false, so the first report is always a show.
     */
    private boolean mScrimsShown;

    public XCollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setScrimsShown(boolean shown, boolean animate) {
        super.setScrimsShown(shown, animate);
        // Repeated calls with the same state still reach the base layout but not the listener.
        if (mScrimsShown != shown) {
            mScrimsShown = shown;
            if (mListener != null) {
                mListener.onStateChanged(this, shown);
            }
        }
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        mListener = listener;
    }

    public interface OnStateChangeListener {

        void onStateChanged(XCollapsingToolbarLayout layout, boolean shown);
    }
}
