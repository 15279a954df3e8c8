/*
 * Shows a short, non-cancelable tip made of an icon and a message, which closes itself a set time
 * after it is shown. The builder inflates the tips layout and fills its icon and message views. On
 * create it hooks one dismiss handler that passes the dismiss on to every registered listener.
 * show() posts the dismiss on the content view, so the timer starts only when show is called.
 */
package app.lib.common.ui.dialog;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.hjq.demo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A short tip (icon and message) that closes itself after its duration.
 */
public final class TipsDialog {

    public interface OnDismissListener {
        void onDismiss(BaseDialog dialog);
    }

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final ImageView mIconView;
        private final TextView mMessageView;
        private final List<OnDismissListener> mDismissListeners = new ArrayList<>();
        /**
         * Milliseconds between show and the automatic dismiss; it stays 2000 unless setDuration
         * changes it.
         */
        private int mDuration = 2000;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.tips_dialog);
            setAnimStyle(BaseDialog.ANIM_SCALE);
            // Back presses and outside touches cannot close it, so the delayed dismiss posted in
            // show is the normal way out.
            setCancelable(false);
            mIconView = findViewById(R.id.iv_tips_icon);
            mMessageView = findViewById(R.id.tv_tips_message);
        }

        public Builder setIcon(int id) {
            mIconView.setImageResource(id);
            return this;
        }

        public Builder setMessage(int id) {
            mMessageView.setText(id);
            return this;
        }

        public Builder setDuration(int duration) {
            mDuration = duration;
            return this;
        }

        public Builder addOnDismissListener(OnDismissListener listener) {
            mDismissListeners.add(listener);
            return this;
        }

        @Override
        public BaseDialog create() {
            BaseDialog dialog = super.create();
            dialog.setOnDismissListener(d -> {
                // The list is read at dismiss time, so listeners added after create still run, in
                // the order they were added.
                for (OnDismissListener listener : mDismissListeners) {
                    listener.onDismiss(dialog);
                }
            });
            return dialog;
        }

        @Override
        public void show() {
            super.show();
            getContentView().postDelayed(this::dismiss, mDuration);
        }
    }
}
