/*
 * Builds a settings row of at least 50 dp height from two single-line TextViews placed at the
 * start and end of a FrameLayout. Their texts are read from bar_leftText and bar_rightText at
 * construction. Only the right text can be changed or read afterwards.
 */
package com.hjq.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hjq.demo.R;

/** Settings row: a label on the left (bar_leftText) and a value on the right (bar_rightText). */
public final class SettingBar extends FrameLayout {

    private final TextView mLeftView;
    private final TextView mRightView;

    public SettingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        // Converts 50 dp to pixels for the minimum height: at density 2 this is 100 pixels.
        setMinimumHeight((int) (50 * getResources().getDisplayMetrics().density));
        mLeftView = newView(Gravity.START | Gravity.CENTER_VERTICAL, 0xFF333333);
        mRightView = newView(Gravity.END | Gravity.CENTER_VERTICAL, 0xFF999999);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SettingBar);
        mLeftView.setText(array.getString(R.styleable.SettingBar_bar_leftText));
        // A missing attribute gives null, which the TextView shows as empty.
        setRightText(array.getString(R.styleable.SettingBar_bar_rightText));
        array.recycle();
    }

    private TextView newView(int gravity, int color) {
        TextView view = new TextView(getContext());
        view.setTextColor(color);
        view.setSingleLine(true);
        // The gravity in the layout params places the view within the frame.
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    public SettingBar setRightText(CharSequence text) {
        mRightView.setText(text);
        return this;
    }

    public CharSequence getRightText() {
        return mRightView.getText();
    }
}
