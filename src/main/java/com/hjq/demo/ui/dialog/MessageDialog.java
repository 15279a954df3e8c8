/*
 * Builds a confirm/cancel dialog whose body is one TextView set as the common dialog's custom
 * view. The confirm and cancel hooks forward to an optional listener; with no listener set, they
 * report to no one.
 */
package com.hjq.demo.ui.dialog;

import android.content.Context;
import android.widget.TextView;

import com.hjq.base.BaseDialog;

/** Dialog with a message and confirm / cancel buttons. */
public final class MessageDialog {

    private MessageDialog() {}

    public static final class Builder extends CommonDialog.Builder<Builder> {

        private final TextView mMessageView;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            mMessageView = new TextView(context);
            // Converts 20 density-independent pixels to screen pixels: at density 3 this gives 60.
            // The top padding is left at 0.
            int padding = (int) (20 * getResources().getDisplayMetrics().density);
            mMessageView.setPadding(padding, 0, padding, padding);
            mMessageView.setTextColor(0xFF333333);
            setCustomView(mMessageView);
        }

        public Builder setMessage(CharSequence text) {
            mMessageView.setText(text);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        protected void onConfirm() {
            // The base confirm step runs first, then the listener is told.
            super.onConfirm();
            if (mListener != null) {
                mListener.onConfirm(getDialog());
            }
        }

        @Override
        protected void onCancel() {
            // This hook does not call the base cancel hook; it only tells the listener.
            if (mListener != null) {
                mListener.onCancel(getDialog());
            }
        }
    }

    public interface OnListener {

        void onConfirm(BaseDialog dialog);

        /**
         * The empty default means a listener needs to implement only confirm.
         */
        default void onCancel(BaseDialog dialog) {}
    }
}
