/*
 * Base builder that inflates common_dialog, finds its title, content container and two buttons,
 * and routes both buttons to onClick. Subclasses add their content through setCustomView and
 * override onConfirm and onCancel. The self type B lets chained setters return the subclass
 * builder.
 */
package com.hjq.demo.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.hjq.demo.R;

/** Frame shared by the app's dialogs: a title, their own content, and cancel / confirm. */
public final class CommonDialog {

    private CommonDialog() {}

    /**
     * The casts to B hold as long as each subclass passes itself as B, as AddressDialog.Builder
     * does.
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> extends BaseDialog.Builder<B> {

        private final ViewGroup mContainerLayout;
        private final TextView mTitleView;
        private final TextView mCancelView;
        private final TextView mConfirmView;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.common_dialog);
            setAnimStyle(BaseDialog.ANIM_IOS);
            mContainerLayout = findViewById(R.id.ll_ui_container);
            mTitleView = findViewById(R.id.tv_ui_title);
            mCancelView = findViewById(R.id.tv_ui_cancel);
            mConfirmView = findViewById(R.id.tv_ui_confirm);
            setOnClickListener(mCancelView, mConfirmView);
        }

        public B setCustomView(View view) {
            // Appends, so each call adds another view after the earlier ones.
            mContainerLayout.addView(view);
            return (B) this;
        }

        public B setTitle(CharSequence text) {
            mTitleView.setText(text);
            return (B) this;
        }

        public B setCancel(int id) {
            return setCancel(getString(id));
        }

        /** An empty text hides the cancel button. */
        public B setCancel(CharSequence text) {
            mCancelView.setText(text);
            // Empty or null text hides the button, and any other text shows it again.
            mCancelView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            return (B) this;
        }

        public B setConfirm(int id) {
            return setConfirm(getString(id));
        }

        public B setConfirm(CharSequence text) {
            mConfirmView.setText(text);
            return (B) this;
        }

        @Override
        public void onClick(View view) {
            if (view == mConfirmView) {
                // Confirm does not dismiss here; that is left to onConfirm, so an override that
                // skips super keeps the dialog open.
                onConfirm();
            } else if (view == mCancelView) {
                // Cancel dismisses first and then runs the hook.
                dismiss();
                onCancel();
            }
        }

        /** The confirm button was clicked. */
        protected void onConfirm() {
            // The default confirm only closes the dialog. Subclasses call super and then report
            // their result.
            dismiss();
        }

        /** The dialog was closed with the cancel button. */
        protected void onCancel() {}
    }
}
