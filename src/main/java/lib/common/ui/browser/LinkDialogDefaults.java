package lib.common.ui.browser;

import com.hjq.base.BaseDialog;

/** Default bodies of LinkDialog.OnListener: cancelling does nothing beyond the dialog closing itself. */
public final class LinkDialogDefaults {

    private LinkDialogDefaults() {
    }

    public static void onCancel(LinkDialog.OnListener listener, BaseDialog dialog) {
    }
}
