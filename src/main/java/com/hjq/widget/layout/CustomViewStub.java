/*
 * Reads android:layout once and starts GONE. The first time it becomes anything other than GONE,
 * including INVISIBLE, it inflates that layout as its child. The listener hears onInflate once,
 * then onVisibility on every call.
 */
package com.hjq.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.hjq.demo.R;

/** Holds a layout (android:layout) that is inflated only when the stub is first made visible. */
public final class CustomViewStub extends FrameLayout {

    private final int mLayoutResource;
    private View mInflateView;
    private OnViewStubListener mListener;

    public CustomViewStub(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CustomViewStub);
        // This is 0 when the attribute is absent; then nothing is ever inflated and only
        // visibility is reported.
        mLayoutResource = array.getResourceId(R.styleable.CustomViewStub_android_layout, 0);
        array.recycle();
        // hidden until shown, as a ViewStub
        super.setVisibility(GONE);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Runs only once: after the first inflation mInflateView is set, and later calls only
        // report visibility.
        if (mInflateView == null && visibility != GONE && mLayoutResource != 0) {
            // Inflating with this stub as parent but without attaching gives the inflated root
            // layout params built from its own attributes, which addView then uses.
            mInflateView = LayoutInflater.from(getContext()).inflate(mLayoutResource, this, false);
            addView(mInflateView);
            if (mListener != null) {
                // In the same call, onInflate is delivered before onVisibility.
                mListener.onInflate(this, mInflateView);
            }
        }
        if (mListener != null) {
            mListener.onVisibility(this, visibility);
        }
    }

    public void setOnViewStubListener(OnViewStubListener listener) {
        mListener = listener;
    }

    public interface OnViewStubListener {

        void onInflate(CustomViewStub stub, View inflatedView);

        void onVisibility(CustomViewStub stub, int visibility);
    }
}
