/*
 * Draws a WebView clipped to a rounded rectangle with 15 dp corners. onSizeChanged records the
 * size, and onDraw clips each frame to that size at the current scroll offset before the page
 * draws.
 */
package com.talretix.control.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.webkit.WebView;

import app.util.DimenUtils;

public class RoundWebView extends WebView {

    private float[] cornerRadii;
    private Path clipPath = new Path();
    private int viewWidth;
    private int viewHeight;

    public RoundWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // 初始化圆角半径数组
        int value = DimenUtils.dpToPx(15.0F);
        // Eight values: an x radius and a y radius for each of the four corners, all equal.
        cornerRadii = new float[]{value, value, value, value, value, value, value, value};
    }

    @Override
    public void onDraw(Canvas canvas) {

        int scrollX = getScrollX();
        int scrollY = getScrollY();

        // 创建裁剪路径，设置圆角半径
        clipPath.reset();
        // The rectangle is shifted by the scroll offset, so the rounded corners stay on the
        // visible area as the page scrolls.
        clipPath.addRoundRect(scrollX, scrollY, scrollX + viewWidth, scrollY + viewHeight, cornerRadii, Path.Direction.CW);

        // 应用裁剪路径
        canvas.clipPath(clipPath);

        super.onDraw(canvas);

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;

    }
}
