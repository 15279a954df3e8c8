/*
 * Holds only the listener of a link dialog: onOpenUrl must be implemented, onCancel may be left as
 * it is, and the private constructor keeps the class from being instantiated.
 */
package lib.common.ui.browser;

import com.hjq.base.BaseDialog;

/** The "open this link?" dialog's listener (the dialog itself is not in the app). */
public final class LinkDialog {

    private LinkDialog() {
    }

    public interface OnListener {

        void onOpenUrl(BaseDialog dialog);

        /** Cancelling does nothing beyond the dialog closing itself. */
        default void onCancel(BaseDialog dialog) {
        }
    }
}
