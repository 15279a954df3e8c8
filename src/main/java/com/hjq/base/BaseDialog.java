/*
 * Dialog plus a fluent builder that gathers the content, size, gravity, animation, cancel rules
 * and key listener, then creates the dialog once and reuses it. create copies those settings into
 * the dialog and its window, and later show and dismiss calls act on that same instance. Only
 * setCancelable and setCanceledOnTouchOutside also reach a dialog that already exists. Size,
 * gravity and animation must therefore be set before the first create or show.
 */
package com.hjq.base;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

import com.hjq.base.action.ActivityAction;
import com.hjq.base.action.AnimAction;
import com.hjq.base.action.ClickAction;
import com.hjq.base.action.KeyboardAction;
import com.hjq.base.action.ResourcesAction;

/** Dialog made by its Builder from a layout, with a gravity and a window animation. */
public class BaseDialog extends AppCompatDialog implements AnimAction {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public interface OnClickListener<V extends View> {

        void onClick(BaseDialog dialog, V view);
    }

    public interface OnKeyListener {

        boolean onKey(BaseDialog dialog, KeyEvent event);
    }

    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>>
            implements ActivityAction, ResourcesAction, ClickAction, KeyboardAction {

        private final Context mContext;
        private BaseDialog mDialog;
        private View mContentView;
        /**
         * ANIM_DEFAULT means the animation style is chosen in create, based on the gravity.
         */
        private int mAnimStyle = ANIM_DEFAULT;
        private int mGravity = Gravity.NO_GRAVITY;
        private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean mCancelable = true;
        private boolean mCanceledOnTouchOutside = true;
        private OnKeyListener mOnKeyListener;

        public Builder(Context context) {
            mContext = context;
        }

        public B setContentView(int id) {
            // A throwaway FrameLayout parent lets the root keep its layout_width and layout_height
            // as LayoutParams without being attached to anything.
            return setContentView(LayoutInflater.from(mContext).inflate(id, new android.widget.FrameLayout(mContext), false));
        }

        public B setContentView(View view) {
            mContentView = view;
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // The view's own size is used only while width and height are still WRAP_CONTENT, so
            // an earlier setWidth wins. For example, a MATCH_PARENT root makes the window
            // MATCH_PARENT.
            if (params != null && mWidth == ViewGroup.LayoutParams.WRAP_CONTENT) {
                mWidth = params.width;
            }
            if (params != null && mHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
                mHeight = params.height;
            }
            return (B) this;
        }

        public B setGravity(int gravity) {
            mGravity = gravity;
            return (B) this;
        }

        public B setWidth(int width) {
            mWidth = width;
            return (B) this;
        }

        public B setAnimStyle(int id) {
            mAnimStyle = id;
            return (B) this;
        }

        public B setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            // Forwarded when the dialog already exists, so the change still applies after create.
            if (mDialog != null) {
                mDialog.setCancelable(cancelable);
            }
            return (B) this;
        }

        public B setCanceledOnTouchOutside(boolean cancel) {
            mCanceledOnTouchOutside = cancel;
            if (mDialog != null) {
                mDialog.setCanceledOnTouchOutside(cancel);
            }
            return (B) this;
        }

        public B setOnKeyListener(OnKeyListener listener) {
            mOnKeyListener = listener;
            return (B) this;
        }

        /** Clicks on the view with this id in the content go to the listener with the dialog. */
        public <V extends View> B setOnClickListener(int id, OnClickListener<V> listener) {
            // mDialog is read when the click happens, so the listener receives the dialog even
            // though it is created later. The view must already be in the content set before this
            // call.
            findViewById(id).setOnClickListener(view -> listener.onClick(mDialog, (V) view));
            return (B) this;
        }

        public BaseDialog create() {
            if (mContentView == null) {
                // Creation fails right away when there is no content to show.
                throw new IllegalStateException("setContentView was not called");
            }
            if (mDialog != null) {
                // Repeat calls return the first dialog and ignore any settings changed since.
                return mDialog;
            }
            mDialog = new BaseDialog(mContext, R.style.BaseDialogTheme);
            mDialog.setContentView(mContentView);
            mDialog.setCancelable(mCancelable);
            // Outside touches cancel the dialog only if it is cancelable at all, so
            // setCancelable(false) turns both off.
            mDialog.setCanceledOnTouchOutside(mCancelable && mCanceledOnTouchOutside);
            if (mOnKeyListener != null) {
                // Adapts the platform key callback to OnKeyListener, handing over this dialog and
                // the event but not the key code.
                mDialog.setOnKeyListener((dialog, keyCode, event) -> mOnKeyListener.onKey(mDialog, event));
            }
            Window window = mDialog.getWindow();
            if (window != null) {
                if (mAnimStyle == ANIM_DEFAULT) {
                    // Bottom gravity gets ANIM_BOTTOM and any other gravity gets ANIM_SCALE; the
                    // choice is written back into mAnimStyle.
                    mAnimStyle = mGravity == Gravity.BOTTOM ? ANIM_BOTTOM : ANIM_SCALE;
                }
                window.setWindowAnimations(mAnimStyle);
                WindowManager.LayoutParams params = window.getAttributes();
                // Width, height and gravity are applied to the window, not to the content view.
                params.width = mWidth;
                params.height = mHeight;
                params.gravity = mGravity;
                window.setAttributes(params);
            }
            return mDialog;
        }

        public void show() {
            Activity activity = getActivity();
            // A finishing or destroyed activity gets no dialog; when getActivity() returns null,
            // the dialog is shown anyway.
            if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
                return;
            }
            create().show();
        }

        public void dismiss() {
            // Does nothing before create has been called.
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }

        public BaseDialog getDialog() {
            return mDialog;
        }

        public View getContentView() {
            return mContentView;
        }

        @Override
        public Context getContext() {
            return mContext;
        }

        @Override
        public <V extends View> V findViewById(int id) {
            // Needs setContentView to have been called first.
            return mContentView.findViewById(id);
        }
    }
}
