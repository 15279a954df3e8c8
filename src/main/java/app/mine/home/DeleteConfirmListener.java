package app.mine.home;

import c.i.c.i.c.p;

/**
 * Confirming deletes the article at the position the option listener captured. Cancel does
 * nothing.
 */
public class DeleteConfirmListener implements p.b_2 {
    public final ArticleOptionListener optionListener;
    public DeleteConfirmListener(ArticleOptionListener optionPos){
        this.optionListener=optionPos;
    }
    @Override
    public void a(c.i.b.e_2 baseDialog) {
    }

    @Override
    public void b(c.i.b.e_2 baseDialog) {
        UserArticleListFragment.deleteArticleAt(optionListener.fragment,optionListener.bean.getId(),optionListener.position);
    }
}
