/*
 * Holds a static setCallback helper taking a WheelPickerDialog callback and dialog.
 */
package app.dialog;

import com.hjq.base.BaseDialog;

public final class DialogListenerUtil {

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void setCallback(WheelPickerDialog.Callback callback, BaseDialog dialog) {
    }
}
