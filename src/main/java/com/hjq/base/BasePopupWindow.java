/*
 * Popup window with a builder that stores the content, width and gravity and creates the window
 * the first time it is needed. create builds it once, with wrap-content height, focus and outside
 * touch enabled, and a transparent background. showAsDropDown creates the window if needed and
 * places it under the anchor using the stored gravity.
 */
package com.hjq.base;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.hjq.base.action.ActivityAction;
import com.hjq.base.action.ClickAction;
import com.hjq.base.action.ResourcesAction;

/** Popup made by its Builder from a content view, shown below an anchor. */
public class BasePopupWindow extends PopupWindow {

    public BasePopupWindow(Context context) {
        super(context);
    }

    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> implements ActivityAction, ResourcesAction, ClickAction {

        private final Context mContext;
        private BasePopupWindow mPopupWindow;
        private View mContentView;
        private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        /**
         * Passed as the gravity argument of showAsDropDown, which aligns the popup against the
         * anchor.
         */
        private int mGravity = Gravity.NO_GRAVITY;

        public Builder(Context context) {
            mContext = context;
        }

        public B setContentView(View view) {
            mContentView = view;
            return (B) this;
        }

        public B setContentView(int id) {
            // The temporary FrameLayout supplies layout params to the inflated root without
            // attaching it.
            return setContentView(android.view.LayoutInflater.from(mContext).inflate(id, new android.widget.FrameLayout(mContext), false));
        }

        public B setWidth(int width) {
            mWidth = width;
            return (B) this;
        }

        public B setGravity(int gravity) {
            mGravity = gravity;
            return (B) this;
        }

        public BasePopupWindow create() {
            // Only the first call builds the window, so content and width changes made after it
            // are not applied; gravity is read again at each show.
            if (mPopupWindow == null) {
                mPopupWindow = new BasePopupWindow(mContext);
                mPopupWindow.setContentView(mContentView);
                mPopupWindow.setWidth(mWidth);
                mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                mPopupWindow.setFocusable(true);
                // Focusable plus outside-touchable lets taps outside the popup and the back key
                // close it.
                mPopupWindow.setOutsideTouchable(true);
                // Color 0 is fully transparent, so only the content's own look shows.
                mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
            }
            return mPopupWindow;
        }

        public void showAsDropDown(View anchor) {
            // Both offsets are zero, so the popup starts right at the anchor's bottom edge.
            create().showAsDropDown(anchor, 0, 0, mGravity);
        }

        public void dismiss() {
            // Does nothing if the popup was never created.
            if (mPopupWindow != null) {
                mPopupWindow.dismiss();
            }
        }

        public BasePopupWindow getPopupWindow() {
            return mPopupWindow;
        }

        @Override
        public Context getContext() {
            return mContext;
        }

        @Override
        public <V extends View> V findViewById(int id) {
            return mContentView.findViewById(id);
        }
    }
}
