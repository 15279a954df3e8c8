/*
 * A ViewPager that ignores all touch input, so pages change only through setCurrentItem. The
 * one-argument form switches without animation.
 */
package com.hjq.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/** ViewPager whose pages change only from code or tabs, not by swiping. */
public final class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepts, so child views still receive touches.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Ignores touches, so a swipe never moves pages.
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        // Jumps without animation; the two-argument form still lets callers choose.
        super.setCurrentItem(item, false);
    }
}
