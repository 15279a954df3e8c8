package app.mine.home;

import c.i.c.i.c.n;
import c.i.c.i.c.o;
import c.i.c.i.c.p;

import com.talretix.control.bean.ArticleBean;
import com.talretix.control.common.CommonWebActivity;
import com.hjq.demo.R;

/**
 * Handles the edit and delete menu for one article. It keeps the fragment, article and row
 * position needed for the delete.
 */
public class ArticleOptionListener implements n.d_2<String> {
    public final UserArticleListFragment fragment;
    public final ArticleBean bean;
    public final int position;

    public ArticleOptionListener(UserArticleListFragment fragment, ArticleBean bean, int position){
        this.fragment=fragment;
        this.bean=bean;
        this.position=position;
    }
    @Override
    public void a(c.i.b.e_2 baseDialog) {
        o.a(this, baseDialog);
    }

    @Override
    public void b(c.i.b.e_2 baseDialog, int pos, String item) {
        if (pos==0){
            // Edit opens the ask page in the web activity, with the article id filled into the
            // query.
            String url= String.format("https://app.example/member/ask.aspx?id=%s",bean.getId());
            CommonWebActivity.start(fragment.getContext(),url);
        }else if (pos==1){
            // Delete asks for confirmation first. The request itself is sent from
            // DeleteConfirmListener.
            new p.a_2(fragment.h0())
                    .q0("温馨提示")
                    .t0("您确定删除该条提问嘛？")
                    .l0(fragment.d0(R.string.common_confirm))
                    .j0(fragment.d0(R.string.common_cancel))
                    .r0(new DeleteConfirmListener(this))
                    .e0();
        }

    }
}
