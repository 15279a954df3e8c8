/*
 * Runs the delete once the user confirms, reading the fragment, item id and row position from the
 * ArticleOptionListener that opened the dialog; cancelling does nothing.
 */
package app.mine.home;

import com.hjq.demo.ui.dialog.MessageDialog;

public class DeleteConfirmListener implements MessageDialog.OnListener {
    public final ArticleOptionListener optionListener;
    public DeleteConfirmListener(ArticleOptionListener optionPos){
        this.optionListener=optionPos;
    }
    @Override
    public void onCancel(com.hjq.base.BaseDialog baseDialog) {
    }

    @Override
    public void onConfirm(com.hjq.base.BaseDialog baseDialog) {
        UserArticleListFragment.deleteArticleAt(optionListener.fragment,optionListener.bean.getId(),optionListener.position);
    }
}
