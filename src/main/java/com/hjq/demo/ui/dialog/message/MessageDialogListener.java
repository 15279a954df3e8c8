/*
 * Two-way answer to a message dialog: positive on confirm, negative on cancel.
 */
package com.hjq.demo.ui.dialog.message;

import com.hjq.base.BaseDialog;

/** Answer to a message dialog built by MessageDialogBuilder. */
public interface MessageDialogListener {

    void onPositive(BaseDialog dialog);

    void onNegative(BaseDialog dialog);
}
