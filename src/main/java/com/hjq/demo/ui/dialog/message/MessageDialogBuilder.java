/*
 * Wraps MessageDialog.Builder and forwards each setter to it while returning its own chain.
 * setListener adapts a MessageDialogListener so that confirm reaches onPositive and cancel reaches
 * onNegative. Setters only change the wrapped builder, so they must be called before create, which
 * returns the wrapped builder's dialog.
 */
package com.hjq.demo.ui.dialog.message;

import android.content.Context;

import com.hjq.base.BaseDialog;
import com.hjq.demo.ui.dialog.MessageDialog;

/** A message dialog built under the names the launch screen uses (confirm = positive). */
public final class MessageDialogBuilder {

    private final MessageDialog.Builder mBuilder;

    public MessageDialogBuilder(Context context) {
        mBuilder = new MessageDialog.Builder(context);
    }

    public MessageDialogBuilder setTitle(CharSequence text) {
        mBuilder.setTitle(text);
        return this;
    }

    public MessageDialogBuilder setMessage(CharSequence text) {
        mBuilder.setMessage(text);
        return this;
    }

    public MessageDialogBuilder setConfirm(CharSequence text) {
        mBuilder.setConfirm(text);
        return this;
    }

    public MessageDialogBuilder setCancel(CharSequence text) {
        mBuilder.setCancel(text);
        return this;
    }

    public MessageDialogBuilder setCancelable(boolean cancelable) {
        mBuilder.setCancelable(cancelable);
        return this;
    }

    public MessageDialogBuilder setListener(MessageDialogListener listener) {
        // A new adapter replaces any listener set before; the caller's listener is captured by
        // this anonymous class.
        mBuilder.setListener(new MessageDialog.OnListener() {
            @Override
            public void onConfirm(BaseDialog dialog) {
                listener.onPositive(dialog);
            }

            @Override
            public void onCancel(BaseDialog dialog) {
                listener.onNegative(dialog);
            }
        });
        return this;
    }

    public BaseDialog create() {
        return mBuilder.create();
    }
}
