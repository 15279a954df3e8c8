/*
 * The first time a status is shown, adds one full-size, opaque white TextView over the layout's
 * children; after that it only toggles its visibility. setIcon and setHint both show the overlay
 * as a side effect. Taps on the overlay go to the retry listener as it is at tap time, so the
 * listener may be set before or after showing.
 */
package com.hjq.demo.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Overlay over a screen's content that shows a status (loading, empty, error) as an icon above a
 * hint; a tap on it calls the retry listener when one is set.
 */
public final class StatusLayout extends FrameLayout {

    private TextView mHintView;
    /**
     * Read on each tap; may be null, in which case taps do nothing.
     */
    private RetryListener mListener;

    public StatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        if (mHintView == null) {
            mHintView = new TextView(getContext());
            mHintView.setGravity(Gravity.CENTER);
            mHintView.setCompoundDrawablePadding(20);
            mHintView.setBackgroundColor(0xFFFFFFFF);
            mHintView.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onRetry(this);
                }
            });
            addView(mHintView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Moves the overlay above any children added after it was created.
        mHintView.bringToFront();
        mHintView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        if (mHintView != null) {
            // INVISIBLE keeps the view, with its icon and text, ready for the next show.
            mHintView.setVisibility(View.INVISIBLE);
        }
    }

    public boolean isShow() {
        // Returns false before the first show, since no overlay exists yet.
        return mHintView != null && mHintView.getVisibility() == View.VISIBLE;
    }

    public void setIcon(Drawable drawable) {
        // Creates and shows the overlay if needed, so there is always a view to hold the icon; the
        // icon sits above the text.
        show();
        mHintView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
    }

    public void setHint(CharSequence text) {
        show();
        mHintView.setText(text);
    }

    public void setOnRetryListener(RetryListener listener) {
        mListener = listener;
    }

    public interface RetryListener {

        void onRetry(StatusLayout layout);
    }
}
