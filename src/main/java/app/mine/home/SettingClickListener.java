/*
 * Forwards a confirmation to the settings screen's ConfirmHandler; on cancel it passes itself to
 * CallbackUtils.bind, as MineListener does.
 */
package app.mine.home;

import app.config.Callback;
import app.config.CallbackUtils;

import com.talretix.control.ui.mine.FcSettingActivity;

public final class SettingClickListener implements Callback {
    public final FcSettingActivity.ConfirmHandler owner;

    public SettingClickListener(FcSettingActivity.ConfirmHandler owner){
        this.owner = owner;
    }

    @Override
    public final void onConfirm() {
        owner.onConfirmed();
    }

    @Override
    public void onCancel(){
        CallbackUtils.bind(this);
    }
}
