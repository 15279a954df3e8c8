/*
 * Popup-window builder whose only setup is inflating fc_dialog_qas_sort as its content.
 */
package app.dialog;

import android.content.Context;

import com.hjq.base.BasePopupWindow;

import com.hjq.demo.R;

public final class BasicDialog {

    public static final class Builder extends BasePopupWindow.Builder<Builder> {

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.fc_dialog_qas_sort);
        }
    }
}
