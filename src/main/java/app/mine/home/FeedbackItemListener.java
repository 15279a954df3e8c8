package app.mine.home;

import app.dialog.WheelPickerDialog;

import com.hjq.base.BaseDialog;

import com.talretix.control.ui.mine.FeedbackActivity;

public final class FeedbackItemListener implements WheelPickerDialog.OnSelectListener<String> {
    public final FeedbackActivity activity;

    public FeedbackItemListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(BaseDialog baseDialog) {
        WheelPickerDialog.OnSelectListener.super.onCancel(baseDialog);
    }

    @Override
    public final void onSelected(BaseDialog dialog, int itemPosition, String item) {
        activity.onClassifySelected(dialog, itemPosition, item);
    }
}
