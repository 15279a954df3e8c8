/*
 * Forwards the choice made in a string wheel picker to the feedback screen. A confirmed pick is
 * passed to the activity's onClassifySelected with its dialog, position and text, while cancel
 * keeps the callback's default behavior.
 */
package app.mine.home;

import app.dialog.WheelPickerDialog;

import com.hjq.base.BaseDialog;

import com.talretix.control.ui.mine.FeedbackActivity;

public final class FeedbackItemListener implements WheelPickerDialog.Callback<String> {
    public final FeedbackActivity activity;

    public FeedbackItemListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(BaseDialog baseDialog) {
        WheelPickerDialog.Callback.super.onCancel(baseDialog);
    }

    @Override
    public final void onConfirm(BaseDialog dialog, int itemPosition, String item) {
        activity.onClassifySelected(dialog, itemPosition, item);
    }
}
