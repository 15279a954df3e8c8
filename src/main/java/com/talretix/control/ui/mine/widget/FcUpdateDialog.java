/*
 * Builds a bottom-animated update prompt with a version name, a scrollable change log, an update
 * button that opens an app store and a close button. Callers configure it through the chained
 * setters before showing it; the dialog starts non-cancelable, and setForceUpdate decides whether
 * closing and cancelling are offered. Clicks arrive in onClick, which either dismisses or hands
 * off to gotoMarket.
 */
package com.talretix.control.ui.mine.widget;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.util.MarketUtils;
import com.hjq.base.BaseDialog;
import com.hjq.demo.R;
import com.hjq.demo.aop.SingleClick;

public final class FcUpdateDialog {

    public static final class Builder 
            extends BaseDialog.Builder<Builder> {

        private final TextView mNameView;
        private final TextView mContentView;
        private final ProgressBar mProgressView;
        private final TextView mUpdateView;
        private final TextView mCloseView;

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.update_dialog);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            // Starts non-cancelable, so back presses and outside taps do not close it unless
            // setForceUpdate(false) is called later.
            setCancelable(false);

            mNameView = findViewById(R.id.tv_update_name);
            mContentView = findViewById(R.id.tv_update_content);
            mProgressView = findViewById(R.id.pb_update_progress);
            mUpdateView = findViewById(R.id.tv_update_update);
            mCloseView = findViewById(R.id.tv_update_close);

            setOnClickListener(mUpdateView, mCloseView);

            // Lets a change log taller than the text view scroll inside it instead of being cut
            // off.
            mContentView.setMovementMethod(new ScrollingMovementMethod());
        }

        public Builder setVersionName(CharSequence name) {
            mNameView.setText(name);
            return this;
        }

        public Builder setUpdateLog(CharSequence content) {
            mContentView.setText(content);
            // A null log hides the content view entirely; an empty but non-null log keeps it
            // visible.
            mContentView.setVisibility(content == null ? View.GONE : View.VISIBLE);
            return this;
        }

        public Builder setForceUpdate(boolean force) {
            // A forced update hides the close button and blocks cancelling, leaving only the
            // update button active.
            mCloseView.setVisibility(force ? View.GONE : View.VISIBLE);
            setCancelable(!force);
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            if (view == mCloseView) {
                dismiss();
            } else if (view == mUpdateView) {
                gotoMarket(getContext());
            }
        }

        /**
         * 跳转到应用商店
         */
        private static void gotoMarket(Context context) {
            // Vendor checks run in this fixed order and the first match opens its store package;
            // if none match, a further store is opened only when its package is installed, and
            // otherwise the click does nothing.
            if (MarketUtils.isHuawei()){
                MarketUtils.openMarket(context, "com.huawei.appmarket");
            }else if (MarketUtils.isOppo()){
                MarketUtils.openMarket(context, "com.oppo.market");
            }else if (MarketUtils.isVivo()){
                MarketUtils.openMarket(context, "com.bbk.appstore");
            }else if (MarketUtils.isXiaomi()){
                MarketUtils.openMarket(context, "com.xiaomi.market");
            }else if (MarketUtils.isPackageInstalled(context, "com.tencent.android.qqdownloader")){
                MarketUtils.openMarket(context, "com.tencent.android.qqdownloader");
            }
        }
    }
}
