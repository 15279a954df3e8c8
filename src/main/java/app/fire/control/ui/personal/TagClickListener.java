/*
 * Passes a confirmed wheel picker choice to the Q&A fragment's onOrderSelected as a String. A
 * cancel passes this listener and the dialog to DialogListenerUtil.setCallback.
 */
package app.fire.control.ui.personal;

import app.dialog.DialogListenerUtil;
import app.dialog.WheelPickerDialog;

import com.hjq.base.BaseDialog;

public final class TagClickListener implements WheelPickerDialog.Callback {
    public final QaFragment presenter;

    public TagClickListener(QaFragment context) {
        presenter = context;
    }

    @Override
    public final void onConfirm(BaseDialog dialog, int position, Object data) {
        // The picker's items must be strings, or this cast fails.
        presenter.onOrderSelected(dialog, position, (String) data);
    }
    @Override
    public void onCancel(BaseDialog dialog) {
        DialogListenerUtil.setCallback(this,dialog);
    }
}
