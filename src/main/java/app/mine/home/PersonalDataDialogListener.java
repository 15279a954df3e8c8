package app.mine.home;

import app.dialog.DialogListenerUtil;
import app.dialog.WheelPickerDialog;

import com.talretix.control.ui.mine.FcPersonalDataActivity;

/**
 * The confirmed value is cast to String, so the wheel's items must be strings or a
 * ClassCastException is thrown.
 */
public final class PersonalDataDialogListener implements WheelPickerDialog.Callback {
    public final FcPersonalDataActivity activity;

    public PersonalDataDialogListener(FcPersonalDataActivity activity){
        this.activity = activity;
    }
    @Override
    public void onCancel(c.i.b.e_2 baseDialog) {
        DialogListenerUtil.setCallback(this,baseDialog);
    }

    @Override
    public final void onConfirm(c.i.b.e_2 baseDialog, int pos, Object value) {
        activity.onGenderSelected(baseDialog,pos, (String) value);
    }
}
