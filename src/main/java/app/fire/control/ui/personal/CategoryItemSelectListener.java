/*
 * Bridges a wheel picker dialog to the Q&A fragment: a confirmed pick is cast to a category bean
 * and passed to onCategorySelected. A cancel passes this listener and the dialog to
 * DialogListenerUtil.setCallback.
 */
package app.fire.control.ui.personal;

import app.dialog.DialogListenerUtil;
import app.dialog.WheelPickerDialog;

import com.hjq.base.BaseDialog;

import com.talretix.control.bean.ArticleCategoryBean;

public final class CategoryItemSelectListener implements WheelPickerDialog.Callback {
    public final QaFragment presenter;

    public CategoryItemSelectListener(QaFragment context) {
        presenter = context;
    }

    @Override
    public final void onConfirm(BaseDialog dialog, int position, Object data) {
        // The picker's items must be ArticleCategoryBean, or this cast fails.
        presenter.onCategorySelected(dialog, position, (ArticleCategoryBean) data);
    }
    @Override
    public void onCancel(BaseDialog dialog) {
        DialogListenerUtil.setCallback(this,dialog);
    }
}
