package app.mine.home;

import app.dialog.WheelPickerDialog;

import c.i.b.e_2;

import com.talretix.control.ui.mine.FeedbackActivity;

public final class FeedbackItemListener implements WheelPickerDialog.OnSelectListener<String> {
    public final FeedbackActivity activity;

    public FeedbackItemListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(e_2 baseDialog) {
        WheelPickerDialog.OnSelectListener.super.onCancel(baseDialog);
    }

    @Override
    public final void onSelected(e_2 dialog, int itemPosition, String item) {
        activity.onClassifySelected(dialog, itemPosition, item);
    }
}
