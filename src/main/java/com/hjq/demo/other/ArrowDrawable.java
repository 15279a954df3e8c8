/*
 * A Builder collects arrow height, side, position, shadow size and colour. apply() installs the
 * drawable on a view and pads the view so its content sits inside the box. On every call, draw()
 * shrinks the current bounds by the shadow size on all sides and by the arrow height on the
 * arrow's side. It then adds a triangle standing out from that box edge by the arrow height and
 * fills both shapes with one paint.
 */
package com.hjq.demo.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

/**
 * Bubble background: a filled box inset by a shadow margin, with an arrow of the given height on
 * one side (orientation) placed at start, centre or end of that side (gravity).
 */
public final class ArrowDrawable extends Drawable {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Builder mBuilder;

    private ArrowDrawable(Builder builder) {
        mBuilder = builder;
        mPaint.setColor(builder.mBackgroundColor);
        if (builder.mShadowSize > 0) {
            // Shadow only for a positive size; it has no offset and falls into the inset margin
            // around the box.
            mPaint.setShadowLayer(builder.mShadowSize, 0, 0, 0x33000000);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int inset = mBuilder.mShadowSize;
        int arrow = mBuilder.mArrowHeight;
        int orientation = mBuilder.mArrowOrientation;
        // Example: bounds 0,0,200,100 with shadow 10 and an arrow of 8 on TOP give a box with left
        // 10, top 18, right 190 and bottom 90, leaving y 10 to 18 for the arrow.
        float left = bounds.left + inset + (orientation == Gravity.LEFT ? arrow : 0);
        float top = bounds.top + inset + (orientation == Gravity.TOP ? arrow : 0);
        float right = bounds.right - inset - (orientation == Gravity.RIGHT ? arrow : 0);
        float bottom = bounds.bottom - inset - (orientation == Gravity.BOTTOM ? arrow : 0);
        Path path = new Path();
        path.addRect(left, top, right, bottom, Path.Direction.CW);
        if (arrow > 0) {
            boolean vertical = orientation == Gravity.TOP || orientation == Gravity.BOTTOM;
            // The span along the arrow's side: the x range for top and bottom arrows, the y range
            // for left and right ones.
            float from = vertical ? left : top;
            float to = vertical ? right : bottom;
            int gravity = mBuilder.mArrowGravity;
            // Start-like gravities put the centre 2 arrow heights in from the start, end-like ones
            // 2 in from the end, and any other value in the middle. In the example, LEFT gives a
            // centre of 10+16=26 with the base running from 18 to 34, and CENTER gives
            // (10+190)/2=100.
            float center = gravity == Gravity.START || gravity == Gravity.LEFT || gravity == Gravity.TOP ? from + arrow * 2
                    : gravity == Gravity.END || gravity == Gravity.RIGHT || gravity == Gravity.BOTTOM ? to - arrow * 2
                    : (from + to) / 2;
            // The box edge on the arrow's side, where the triangle's base sits.
            float edge = orientation == Gravity.TOP ? top : orientation == Gravity.BOTTOM ? bottom
                    : orientation == Gravity.LEFT ? left : right;
            // Top and left arrows point towards smaller coordinates, bottom and right ones towards
            // larger; since the edge moved in by exactly the arrow height, the tip lands at the
            // inset line, 10 in the example.
            float tip = orientation == Gravity.TOP || orientation == Gravity.LEFT ? edge - arrow : edge + arrow;
            Path triangle = new Path();
            if (vertical) {
                // The base is 2 arrow heights wide and the tip is one arrow height out, giving a
                // right-angled isosceles triangle.
                triangle.moveTo(center - arrow, edge);
                triangle.lineTo(center, tip);
                triangle.lineTo(center + arrow, edge);
            } else {
                triangle.moveTo(edge, center - arrow);
                triangle.lineTo(tip, center);
                triangle.lineTo(edge, center + arrow);
            }
            triangle.close();
            // Box and arrow are drawn with one call, so a single shadow outlines them together.
            path.addPath(triangle);
        }
        canvas.drawPath(path, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because the shadow and the corners beside the arrow leave pixels uncovered.
        return PixelFormat.TRANSLUCENT;
    }

    public static final class Builder {

        /**
         * Defaults: arrow on top, centred, white, no shadow, and height 0, which draws a plain
         * box.
         */
        private int mArrowHeight;
        private int mArrowOrientation = Gravity.TOP;
        private int mArrowGravity = Gravity.CENTER;
        private int mShadowSize;
        private int mBackgroundColor = 0xFFFFFFFF;

        /**
         * The context is not used.
         */
        public Builder(Context context) {}

        public Builder setArrowHeight(int height) {
            mArrowHeight = height;
            return this;
        }

        public Builder setArrowOrientation(int orientation) {
            mArrowOrientation = orientation;
            return this;
        }

        public Builder setArrowGravity(int gravity) {
            mArrowGravity = gravity;
            return this;
        }

        public Builder setShadowSize(int size) {
            mShadowSize = size;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            mBackgroundColor = color;
            return this;
        }

        /** Sets the bubble as the view's background and pads the view to its inner box. */
        public void apply(View view) {
            // A software layer, so the paint's shadow layer on shapes is drawn.
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            view.setBackground(new ArrowDrawable(this));
            int pad = mShadowSize;
            // Same arithmetic as draw(): shadow 10 and an arrow of 8 on TOP give padding 10, 18,
            // 10, 10, which matches the example box.
            view.setPadding(pad + (mArrowOrientation == Gravity.LEFT ? mArrowHeight : 0),
                    pad + (mArrowOrientation == Gravity.TOP ? mArrowHeight : 0),
                    pad + (mArrowOrientation == Gravity.RIGHT ? mArrowHeight : 0),
                    pad + (mArrowOrientation == Gravity.BOTTOM ? mArrowHeight : 0));
        }
    }
}
