/*
 * Handles the choice made in the long-press menu of a user's question list. Index 0 opens a web
 * page for the chosen item, and index 1 asks for confirmation before handing the deletion to
 * DeleteConfirmListener. The fragment, item and row position given to the constructor stay fixed,
 * so the later confirm step deletes the row the menu was opened for.
 */
package app.mine.home;

import com.hjq.demo.ui.dialog.ActionMenu;
import com.hjq.demo.ui.dialog.MessageDialog;

import com.talretix.control.bean.ArticleBean;
import com.talretix.control.common.CommonWebActivity;
import com.hjq.demo.R;

public class ArticleOptionListener implements ActionMenu.OnSelectListener<String> {
    public final UserArticleListFragment fragment;
    public final ArticleBean bean;
    public final int position;

    public ArticleOptionListener(UserArticleListFragment fragment, ArticleBean bean, int position){
        this.fragment=fragment;
        this.bean=bean;
        this.position=position;
    }
    @Override
    public void onCancel(com.hjq.base.BaseDialog baseDialog) {
        ActionMenu.OnSelectListener.super.onCancel(baseDialog);
    }

    @Override
    public void onSelected(com.hjq.base.BaseDialog baseDialog, int pos, String item) {
        // Any other index does nothing; the menu built in onItemLongClick has exactly these two
        // entries.
        if (pos==0){
            String url= String.format("https://app.example/member/ask.aspx?id=%s",bean.getId());
            CommonWebActivity.start(fragment.getContext(),url);
        }else if (pos==1){
            new MessageDialog.Builder(fragment.getActivity())
                    .setTitle("温馨提示")
                    .setMessage("您确定删除该条提问嘛？")
                    .setConfirm(fragment.getString(R.string.common_confirm))
                    .setCancel(fragment.getString(R.string.common_cancel))
                    .setListener(new DeleteConfirmListener(this))
                    .show();
        }

    }
}
