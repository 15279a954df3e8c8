/*
 * Builds a TextSwitcher whose text changes with a vertical 3D flip: the old line rotates away
 * around the X axis while the new one rotates in and slides into place. Four FlipAnimation
 * instances are built once. showForward and showBackward only swap which in/out pair is installed
 * before the next text change. makeView supplies the single-line TextViews that the switcher
 * alternates between.
 */
package com.talretix.control.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.core.content.ContextCompat;

import com.hjq.base.R;

/**
 * 翻页样式
 */
public class AutoTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {
        /**
         * makeView reads this field, and setFactory calls makeView during construction, so the
         * field must be assigned before setupAnimations runs.
         */
        private Context context;
        public AutoTextView(Context context) {
            this(context, null);
        }


    /**
     * The forward pair flips in from -90 to 0 and out from 0 to 90. The backward pair mirrors both
     * the angles and the slide direction.
     */
    private FlipAnimation forwardIn, forwardOut, backwardIn, backwardOut;
    private float depth;

    /**
     * All four animations share an 800 ms accelerating curve. fillAfter is off, so each view
     * returns to its untransformed state when it finishes.
     */
    private FlipAnimation createAnimation(float start, float end, boolean entering, boolean forward) {
        FlipAnimation rotation = new FlipAnimation(start, end, entering, forward);
        rotation.setDuration(800);
        rotation.setFillAfter(false);
        rotation.setInterpolator(new AccelerateInterpolator());
        return rotation;
    }
    private void setupAnimations() {
        // setFactory creates the switcher's two child views immediately through makeView.
        setFactory(this);
        forwardIn = createAnimation(-90, 0, true, true);
        forwardOut = createAnimation(0, 90, false, true);

        backwardIn = createAnimation(90, 0, true, false);
        backwardOut = createAnimation(0, -90, false, false);

        // Forward stays the default until showBackward is called.
        setInAnimation(forwardIn);
        setOutAnimation(forwardOut);

    }

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads the first attribute of the auto3d styleable as a dimension, with a default of 10,
        // then recycles the array as TypedArray requires.
        TypedArray array = context.obtainStyledAttributes(attrs, com.hjq.demo.R.styleable.auto3d);
        depth = array.getDimension(0, 10);
        array.recycle();
        this.context = context;
        setupAnimations();

    }
    public void showForward() {

        // The comparison skips reinstalling an animation that is already set.
        if (getInAnimation() != forwardIn)
            setInAnimation(forwardIn);
        if (getOutAnimation() != forwardOut)
            setOutAnimation(forwardOut);
    }

    /** The name the old home tab uses for showForward. */
    public void next() {
        showForward();
    }

    public void showBackward() {
        if (getInAnimation() != backwardIn)
            setInAnimation(backwardIn);
        if (getOutAnimation() != backwardOut)
            setOutAnimation(backwardOut);
    }

    @Override
    public View makeView() {
        TextView tv = new TextView(context);
        // The dimension resource is already converted to pixels, hence COMPLEX_UNIT_PX rather than
        // sp.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
                context.getResources().getDimension(R.dimen.sp_13));
        tv.setTextColor(ContextCompat.getColor(context, com.hjq.demo.R.color.text_color_fff));
        tv.setLines(1);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        // The 5 here is raw pixels, not dp.
        tv.setPadding(0, 5, 0, 0);
        tv.setMaxLines(1);
        return tv;
    }
    public class FlipAnimation extends Animation {
        private final float fromDegrees;
        private final float toDegrees;
        private final boolean entering;
        private final boolean positiveThrow;
        private Camera camera;
        private float pivotX;
        private float pivotY;

        public FlipAnimation(float fromDegrees, float toDegrees, boolean entering, boolean positiveThrow) {
            this.fromDegrees = fromDegrees;
            this.toDegrees = toDegrees;
            this.entering = entering;
            this.positiveThrow = positiveThrow;
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            // The angle is interpolated linearly. For -90 to 0 at interpolatedTime 0.5, this gives
            // -45.
            final float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);
            final float centerX = pivotX;
            final float centerY = pivotY;
            final Camera camera = this.camera;
            final int direction = positiveThrow ? 1 : -1;
            final Matrix matrix = t.getMatrix();

            camera.save();

            // An entering view starts offset by half the height (pivotY) and slides back to zero.
            // A leaving view slides from zero to half the height. direction flips the sign for
            // backward flips.
            if (entering) {
                camera.translate(0, direction * pivotY * (interpolatedTime - 1.f), 0);
            } else {
                camera.translate(0, direction * pivotY * interpolatedTime, 0);
            }
            camera.rotateX(degrees);

            // Copies the camera's 3D result into the transformation matrix. restore then undoes
            // the save, so camera state does not build up between frames.
            camera.getMatrix(matrix);
            camera.restore();

            // Moving the origin to the centre before the transform and back after it makes the
            // rotation pivot around the middle of the view instead of its top-left corner.
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            // Created here because applyTransformation uses camera, and the animation framework
            // calls initialize before the first frame.
            this.camera = new Camera();
            // The pivot comes from the switcher's own size, not from the width and height passed
            // in. Integer division drops the half pixel on odd sizes.
            this.pivotY = AutoTextView.this.getHeight() / 2;
            this.pivotX = AutoTextView.this.getWidth() / 2;
        }

    }
}
