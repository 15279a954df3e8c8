/*
 * Animates a view's height over 300 ms to hide or show it. Each method measures the view once. An
 * Animation subclass then rewrites the layout height on every frame and requests layout, ending by
 * hiding the view or restoring wrap-content.
 */
package app.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;

public class ViewAnimUtils {

    public static void collapse(final View view) {

        view.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The height is captured once before the animation, so content changes during the
        // animation are not tracked.
        final int height = view.getMeasuredHeight();

        Animation animation = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the view is set GONE rather than given height 0; its layout
                // height keeps the previous frame's value, which expand later overwrites.
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                } else {
                    // The height shrinks by the interpolated share; for example, 200px at 0.25
                    // gives 200 - 50 = 150.
                    view.getLayoutParams().height = height - (int) (height * interpolatedTime);
                    view.requestLayout();
                }
            }
        };

        animation.setDuration(300);  // 动画持续时间300ms
        animation.setInterpolator(new FastOutLinearInInterpolator());
        view.startAnimation(animation);
    }

    public static void expand(final View view) {

        view.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int height = view.getMeasuredHeight();

        // Setting zero height before VISIBLE stops the full view from showing for a frame before
        // the animation starts.
        view.getLayoutParams().height = 0;
        view.setVisibility(View.VISIBLE);

        Animation animation = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    // The final frame restores WRAP_CONTENT so the view keeps following its
                    // content after expanding.
                    view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    // For example, a measured 200px at 0.5 gives 100px.
                    view.getLayoutParams().height = (int) (height * interpolatedTime);
                }
                view.requestLayout();
            }
        };

        animation.setDuration(300);  // 动画持续时间300ms
        animation.setInterpolator(new FastOutLinearInInterpolator());
        view.startAnimation(animation);
    }
}
