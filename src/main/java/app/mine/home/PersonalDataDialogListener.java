/*
 * Passes the wheel picker's confirmed choice to the activity as a gender update. The value is cast
 * to String, so a picker filled with other types would throw ClassCastException here. On cancel
 * the listener registers itself through DialogListenerUtil.setCallback.
 */
package app.mine.home;

import app.dialog.DialogListenerUtil;
import app.dialog.WheelPickerDialog;

import com.talretix.control.ui.mine.FcPersonalDataActivity;

public final class PersonalDataDialogListener implements WheelPickerDialog.Callback {
    public final FcPersonalDataActivity activity;

    public PersonalDataDialogListener(FcPersonalDataActivity activity){
        this.activity = activity;
    }
    @Override
    public void onCancel(com.hjq.base.BaseDialog baseDialog) {
        DialogListenerUtil.setCallback(this,baseDialog);
    }

    @Override
    public final void onConfirm(com.hjq.base.BaseDialog baseDialog, int pos, Object value) {
        activity.updateGender(baseDialog,pos, (String) value);
    }
}
