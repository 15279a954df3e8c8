/*
 * An edit text that shows the clear icon in its end compound slot only while it is focused and not
 * empty, leaving the other three slots as they are. Both text changes and focus changes recompute
 * the icon. A touch released over the icon area empties the text and is consumed; other touches
 * are handled as usual.
 */
package com.hjq.widget.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.hjq.demo.R;

/** Text field with a clear mark on the right while it has focus and text; a tap on it clears. */
public final class ClearEditText extends AppCompatEditText implements TextWatcher {

    private final Drawable mClearDrawable;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.editTextStyle);
        // Loaded once and reused each time the icon is shown.
        mClearDrawable = ContextCompat.getDrawable(context, R.drawable.input_delete_ic);
        addTextChangedListener(this);
        // Focus changes recompute the icon, so it hides when focus leaves.
        setOnFocusChangeListener((v, hasFocus) -> updateClearMark());
    }

    private void updateClearMark() {
        boolean show = isFocused() && getText() != null && getText().length() > 0;
        // The relative slots are ordered start, top, end, bottom, so index 2 is the end slot.
        Drawable[] drawables = getCompoundDrawablesRelative();
        setCompoundDrawablesRelativeWithIntrinsicBounds(drawables[0], drawables[1],
                show ? mClearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable clear = getCompoundDrawablesRelative()[2];
        // A hit is a touch released within the icon's width of the right padding edge. For
        // example, with a width of 400, padding of 20 and an icon of 40, any x of 340 or more
        // counts.
        if (clear != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - clear.getIntrinsicWidth()) {
            // Emptying the text fires onTextChanged, which hides the icon.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit, so the icon tracks whether the text is empty.
        updateClearMark();
    }

    @Override
    public void afterTextChanged(Editable s) {}
}
