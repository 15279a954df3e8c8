/*
 * A FrameLayout subclass that passes all four constructors straight through, so it can be inflated
 * from XML with or without styles and extended by subclasses. It adds no behavior of its own.
 */
package com.hjq.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Plain layout that stacks its children; a base for composite views. */
public class SimpleLayout extends FrameLayout {

    public SimpleLayout(Context context) {
        super(context);
    }

    public SimpleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SimpleLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
