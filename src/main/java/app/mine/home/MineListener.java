/*
 * Refreshes the given MineFragment on confirm; on cancel it passes itself to CallbackUtils.bind
 * rather than doing nothing.
 */
package app.mine.home;

import app.config.Callback;
import app.config.CallbackUtils;

public final class MineListener implements Callback {
    public final MineFragment fragment;
    public MineListener(MineFragment fragment){
        this.fragment=fragment;
    }
    @Override
    public final void onConfirm() {
        fragment.refreshData();
    }

    @Override
    public void onCancel() {
        CallbackUtils.bind(this);
    }
}
