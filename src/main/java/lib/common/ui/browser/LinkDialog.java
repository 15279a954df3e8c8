package lib.common.ui.browser;

import com.hjq.base.BaseDialog;

/** The "open this link?" dialog's listener (the dialog itself is not in the app). */
public final class LinkDialog {

    private LinkDialog() {
    }

    public interface OnListener {

        void onOpenUrl(BaseDialog dialog);

        void onCancel(BaseDialog dialog);
    }
}
