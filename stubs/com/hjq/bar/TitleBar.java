/*
 * Stand-in for the TitleBar library's TitleBar (com.hjq.bar, not served by a registry): a plain
 * FrameLayout with a left, a title and a right TextView, set from the layout (title, leftTitle,
 * rightTitle) or from code; clicks on the left and right views go to an OnTitleBarListener.
 */
package com.hjq.bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hjq.demo.R;

public class TitleBar extends FrameLayout implements View.OnClickListener {

    private final TextView mLeftView;
    private final TextView mTitleView;
    private final TextView mRightView;
    private OnTitleBarListener mListener;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        mLeftView = newView(Gravity.START | Gravity.CENTER_VERTICAL, padding);
        mTitleView = newView(Gravity.CENTER, padding);
        mRightView = newView(Gravity.END | Gravity.CENTER_VERTICAL, padding);
        mTitleView.setTextSize(17);
        mTitleView.setSingleLine(true);
        setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        setTitle(array.getString(R.styleable.TitleBar_title));
        // Without leftTitle in the layout, the left side shows a text arrow, where the library
        // shows its back icon.
        setLeftTitle(array.hasValue(R.styleable.TitleBar_leftTitle)
                ? array.getString(R.styleable.TitleBar_leftTitle) : "\u2039");
        setRightTitle(array.getString(R.styleable.TitleBar_rightTitle));
        array.recycle();
    }

    private TextView newView(int gravity, int padding) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setPadding(padding, 0, padding, 0);
        view.setTextColor(0xFF333333);
        view.setOnClickListener(this);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
        return view;
    }

    @Override
    public void onClick(View view) {
        if (mListener == null) {
            return;
        }
        // Taps on the title are dropped here; the library reports them to its listener as a title
        // click.
        if (view == mLeftView) {
            mListener.onLeftClick(view);
        } else if (view == mRightView) {
            mListener.onRightClick(view);
        }
    }

    public TitleBar setOnTitleBarListener(OnTitleBarListener listener) {
        mListener = listener;
        return this;
    }

    public TitleBar setTitle(CharSequence title) {
        mTitleView.setText(title);
        return this;
    }

    public CharSequence getTitle() {
        return mTitleView.getText();
    }

    public TitleBar setLeftTitle(CharSequence text) {
        mLeftView.setText(text);
        // as the library does, a side with nothing to show takes no taps
        mLeftView.setEnabled(text != null && text.length() > 0);
        return this;
    }

    public TitleBar setRightTitle(CharSequence text) {
        mRightView.setText(text);
        return this;
    }

    public TitleBar setRightIcon(int id) {
        mRightView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), id), null);
        return this;
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public TextView getRightView() {
        return mRightView;
    }
}
