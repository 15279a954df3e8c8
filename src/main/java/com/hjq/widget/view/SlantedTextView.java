/*
 * Styles a text view once, in its constructor: a 45-degree rotation about its pivot, white text
 * and a fixed opaque background colour, so callers only set the text.
 */
package com.hjq.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** Corner label (a build badge): plain text on a coloured strip, turned across the corner. */
public final class SlantedTextView extends AppCompatTextView {

    public SlantedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRotation(45);
        setBackgroundColor(0xFFE57373);
        setTextColor(0xFFFFFFFF);
    }
}
