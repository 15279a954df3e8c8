package app.mine.home;

import c.i.c.i.c.f_2;

import com.talretix.control.ui.mine.FcPersonalDataActivity;

/**
 * Passes the dialog and all three address parts, in order, to onAddressSelected.
 */
public final class PersonalDataActionListener implements c.i.c.i.c.e_2.f_2 {
    public final FcPersonalDataActivity activity;

    public PersonalDataActionListener(FcPersonalDataActivity activity){
        this.activity = activity;
    }

    @Override
    public void a(c.i.b.e_2 baseDialog) {
        f_2.a(this, baseDialog);
    }

    @Override
    public final void b(c.i.b.e_2 baseDialog, String address, String address2, String address3) {
        activity.onAddressSelected(baseDialog,address,address2,address3);
    }
}
