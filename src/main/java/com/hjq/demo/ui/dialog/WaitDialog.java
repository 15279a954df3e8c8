/*
 * Builds a wait dialog from the wait_dialog layout using the base dialog's scale animation; it
 * offers no listener and no text setter.
 */
package com.hjq.demo.ui.dialog;

import android.content.Context;

import com.hjq.base.BaseDialog;
import com.hjq.demo.R;

/** Waiting dialog: a spinner over a short message. */
public final class WaitDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.wait_dialog);
            setAnimStyle(BaseDialog.ANIM_SCALE);
        }
    }
}
