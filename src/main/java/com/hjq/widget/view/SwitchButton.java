/*
 * Draws a pill-shaped track and a white circular thumb, both sized from the view height, and
 * toggles itself on its own click. The checked flag is the only state. setChecked ignores
 * same-value calls; otherwise it stores the value, repaints and tells the single listener, whether
 * the change came from a tap or from code.
 */
package com.hjq.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** On/off switch drawn as a track and a thumb; a tap toggles it and tells the listener. */
public final class SwitchButton extends View implements View.OnClickListener {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mChecked;
    private OnCheckedChangeListener mListener;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view is its own click listener; calling setOnClickListener again from outside would
        // replace it and taps would stop toggling.
        setOnClickListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 50 by 30 dp in pixels, e.g. 150 by 90 px at density 3; resolveSize then lets an
        // exact or smaller parent limit win.
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        // The disabled colour takes priority over the checked state; only an enabled switch shows
        // the checked or unchecked colour.
        mPaint.setColor(!isEnabled() ? 0xFFE0E0E0 : mChecked ? 0xFF1E88E5 : 0xFFBDBDBD);
        // A corner radius of half the height makes both ends fully round.
        canvas.drawRoundRect(0, 0, getWidth(), h, h / 2, h / 2, mPaint);
        mPaint.setColor(0xFFFFFFFF);
        // The thumb centre sits h/2 from the left edge when off and h/2 from the right edge when
        // on, and its radius is 3 px under h/2 so track shows around it. With h = 90 and width =
        // 150, the centre x is 45 off, 105 on, and the radius is 42.
        canvas.drawCircle(mChecked ? getWidth() - h / 2 : h / 2, h / 2, h / 2 - 3, mPaint);
    }

    @Override
    public void onClick(View view) {
        setChecked(!mChecked);
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        // Returning early keeps the listener from firing, and the view from redrawing, when the
        // value does not change.
        if (mChecked == checked) {
            return;
        }
        mChecked = checked;
        invalidate();
        if (mListener != null) {
            mListener.onCheckedChanged(this, checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    public interface OnCheckedChangeListener {

        void onCheckedChanged(SwitchButton button, boolean checked);
    }
}
