/*
 * Draws a thin horizontal bar under RecyclerView items, inset from both sides. The constructor
 * stores the inset, thickness and color. getItemOffsets reserves the thickness below every item,
 * and onDraw paints the bar into that gap.
 */
package com.talretix.control.help;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DimenUtils;

/**
 * 左右缩进的列表分割线
 */
public class DeflateItemDecoration extends RecyclerView.ItemDecoration {

    private int mPadding;
    private Paint mPaint;
    private int mHeight;

    public DeflateItemDecoration(int padding, int height, @ColorInt int color) {
        mPadding = padding;
        mHeight = height;
        mPaint = new Paint();
        mPaint.setColor(color);
    }

    @Override
    public void onDraw(@NonNull Canvas c, RecyclerView parent, RecyclerView.State state) {

        // Inset and thickness are both taken as dp and converted on each draw, so (1, 1) gives a 1
        // dp inset on each side and a 1 dp tall bar.
        int decoration = DimenUtils.dpToPxWithContext(parent.getContext(), mPadding);
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childSize = parent.getChildCount();
        //childSize-1 去除底部分割线
        for (int i = 0; i < childSize - 1; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The bar starts just below the child's bottom margin, inside the space that
            // getItemOffsets reserved for it.
            int top = child.getBottom() + layoutParams.bottomMargin;
            int bottom = top + DimenUtils.dpToPxWithContext(parent.getContext(), mHeight);

            c.drawRect(left + decoration, top, right - decoration, bottom, mPaint);
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(0, 0, 0, DimenUtils.dpToPxWithContext(parent.getContext(), mHeight));
    }

}
