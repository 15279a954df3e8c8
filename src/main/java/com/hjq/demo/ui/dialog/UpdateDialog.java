/*
 * Shows a new-version dialog with the version as title, the change log as body, and a confirm
 * button that opens the download address in another app. A forced update removes the cancel button
 * and cancelling, and confirming leaves the dialog open.
 */
package com.hjq.demo.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;


/**
 * New-version dialog: the version, what changed, and a button that opens the download address;
 * a forced update cannot be closed.
 */
public final class UpdateDialog {

    private UpdateDialog() {}

    public static final class Builder extends CommonDialog.Builder<Builder> {

        private final TextView mLogView;
        private String mDownloadUrl;
        private boolean mForce;

        public Builder(Context context) {
            super(context);
            mLogView = new TextView(context);
            int padding = (int) (20 * getResources().getDisplayMetrics().density);
            mLogView.setPadding(padding, 0, padding, padding);
            setCustomView(mLogView);
            setConfirm("立即更新");
        }

        public Builder setVersionName(CharSequence name) {
            return setTitle(name);
        }

        public Builder setUpdateLog(CharSequence text) {
            mLogView.setText(text);
            return this;
        }

        public Builder setForceUpdate(boolean force) {
            mForce = force;
            // When forced, the cancel text is null and the dialog cannot be cancelled; otherwise
            // the common cancel text is restored.
            setCancel(force ? null : getString(com.hjq.demo.R.string.common_cancel));
            setCancelable(!force);
            return this;
        }

        public Builder setDownloadUrl(String url) {
            mDownloadUrl = url;
            return this;
        }

        @Override
        protected void onConfirm() {
            // If no address is set, confirm does nothing and the dialog stays open.
            if (mDownloadUrl == null) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mDownloadUrl));
            // This flag is required when the context is not an Activity, since only an Activity
            // can start another without it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
            // The base confirm step is never called here; only a non-forced dialog closes after
            // the viewer is launched.
            if (!mForce) {
                dismiss();
            }
        }
    }
}
