/*
 * Builds a bottom-anchored dialog that announces an app update and sends the user to an app store.
 * Callers chain setTitle, setContent and setCancelVisible on the builder before showing it. Clicks
 * on the close and update buttons are routed through onClick: close dismisses the dialog, and
 * update picks a store by device vendor.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.util.MarketUtils;
import com.hjq.base.BaseDialog;
import com.hjq.base.action.AnimAction;
import com.hjq.demo.aop.SingleClick;

import com.hjq.demo.R;

public final class UpdateDialogs {

    public static final class UpdateDialog extends BaseDialog.Builder<UpdateDialog> {

        private final TextView nameView;
        private final TextView contentView;
        private final ProgressBar progressBar;
        private final TextView updateView;
        private final TextView closeView;

        public UpdateDialog(Context context) {
            super(context);
            setContentView(R.layout.update_dialog);
            setAnimStyle(AnimAction.ANIM_BOTTOM);
            // Starts non-cancelable, so back presses and outside taps don't close it until
            // setCancelVisible changes this.
            setCancelable(false);

            nameView = findViewById(R.id.tv_update_name);
            contentView = findViewById(R.id.tv_update_content);
            progressBar = findViewById(R.id.pb_update_progress);
            updateView = findViewById(R.id.tv_update_update);
            closeView = findViewById(R.id.tv_update_close);

            setOnClickListener(updateView, closeView);

            // 让更新内容可以滚动
            contentView.setMovementMethod(new ScrollingMovementMethod());
        }

        /**
         * 打开应用市场
         */
        private static void openAppMarket(Context context) {
            // The vendor checks run in order and stop at the first match. The last branch runs
            // only if that store package is installed, and when nothing matches, the method does
            // nothing.
            if (MarketUtils.isHuawei()) {
                // 跳转到华为应用市场
                MarketUtils.openMarket(context, "com.huawei.appmarket");
            } else if (MarketUtils.isOppo()) {
                // 跳转到 OPPO 应用市场
                MarketUtils.openMarket(context, "com.oppo.market");
            } else if (MarketUtils.isVivo()) {
                // 跳转到 vivo 应用市场
                MarketUtils.openMarket(context, "com.bbk.appstore");
            } else if (MarketUtils.isXiaomi()) {
                // 跳转到小米应用市场
                MarketUtils.openMarket(context, "com.xiaomi.market");
            } else if (MarketUtils.isPackageInstalled(context, "com.tencent.android.qqdownloader")) {
                // 跳转到应用宝应用市场
                MarketUtils.openMarket(context, "com.tencent.android.qqdownloader");
            }
        }

        public UpdateDialog setCancelVisible(boolean cancel) {
            // Passing true hides the close button and also blocks back-key and outside dismissal;
            // false shows the button and allows cancelling.
            closeView.setVisibility(cancel ? View.GONE : View.VISIBLE);
            setCancelable(!cancel);
            return this;
        }

        public UpdateDialog setContent(CharSequence text) {
            contentView.setText(text);
            // A null text hides the content area entirely instead of leaving an empty scrolling
            // box.
            contentView.setVisibility(text == null ? View.GONE : View.VISIBLE);
            return this;
        }

        public UpdateDialog setTitle(CharSequence text) {
            nameView.setText(text);
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            // Close calls dismiss(); the update button only opens a store and never calls dismiss() here.
            if (view == closeView) {
                dismiss();
            } else if (view == updateView) {
                openAppMarket(getContext());
            }
        }
    }
}
