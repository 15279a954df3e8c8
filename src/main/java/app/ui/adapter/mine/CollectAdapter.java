package app.ui.adapter.mine;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import b.b.k0;

import c.i.b.d_2;
import c.i.c.d.g_2;

import com.talretix.control.bean.FavoritesArticleBean;
import com.hjq.demo.R;

/**
 * Rows for favourited articles; each row shows only the article title.
 */
public final class CollectAdapter extends g_2<FavoritesArticleBean> {

    public CollectAdapter(Context context) {
        super(context);
    }

    @k0
    @Override
    public CollectHolder x(@k0 ViewGroup parent, int viewType) {
        return new CollectHolder();
    }

    public final class CollectHolder extends d_2<d_2<?>.e_2>.e_2 {
        private final TextView titleView;

        private CollectHolder() {
            super(R.layout.fc_item_my_collect);
            // The view is found once per holder, so binding a position only sets the text.
            titleView = findViewById(R.id.tv_title);
        }

        @Override
        public void T(int position) {
            FavoritesArticleBean item = e0(position);
            titleView.setText(item.getTitle());
        }
    }
}
