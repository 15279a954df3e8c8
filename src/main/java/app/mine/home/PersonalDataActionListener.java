/*
 * Receives the address dialog's result for the personal data screen and leaves the update to the
 * activity; cancelling falls back to the interface's default onCancel.
 */
package app.mine.home;

import com.hjq.demo.ui.dialog.AddressDialog;

import com.talretix.control.ui.mine.FcPersonalDataActivity;

/**
 * Passes the dialog and all three address parts, in order, to updateAddress.
 */
public final class PersonalDataActionListener implements AddressDialog.OnListener {
    public final FcPersonalDataActivity activity;

    public PersonalDataActionListener(FcPersonalDataActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCancel(com.hjq.base.BaseDialog baseDialog) {
        AddressDialog.OnListener.super.onCancel(baseDialog);
    }

    @Override
    public final void onSelected(com.hjq.base.BaseDialog baseDialog, String province, String city, String area) {
        activity.updateAddress(baseDialog,province,city,area);
    }
}
