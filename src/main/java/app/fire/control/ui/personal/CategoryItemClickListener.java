/*
 * Bridges a wheel picker dialog to the ask-question screen: a confirmed pick is cast to a category
 * bean and passed to the activity with the dialog and position. A cancel passes this listener and
 * the dialog to DialogListenerUtil.setCallback.
 */
package app.fire.control.ui.personal;

import app.dialog.DialogListenerUtil;
import app.dialog.WheelPickerDialog;

import com.hjq.base.BaseDialog;

import com.talretix.control.bean.ArticleCategoryBean;
import com.talretix.control.ui.faqs.AskQuestionActivity;

public final class CategoryItemClickListener implements WheelPickerDialog.Callback {
    public final AskQuestionActivity activity;
    public CategoryItemClickListener(AskQuestionActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onConfirm(BaseDialog dialog, int position, Object data) {
        // The cast throws ClassCastException if the picker holds anything other than
        // ArticleCategoryBean items.
        activity.onCategoryPicked(dialog, position, (ArticleCategoryBean) data);
    }
    @Override
    public void onCancel(BaseDialog dialog) {
        DialogListenerUtil.setCallback(this,dialog);
    }

}
