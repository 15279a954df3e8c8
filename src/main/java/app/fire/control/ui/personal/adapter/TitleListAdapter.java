package app.fire.control.ui.personal.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import b.b.k0;

import c.i.c.d.g_2;

import com.talretix.control.bean.ArticleBean;
import com.hjq.demo.R;

/**
 * 标题列表
 */
public final class TitleListAdapter extends g_2<ArticleBean> {


    public TitleListAdapter(Context context) {
        super(context);
    }

    @k0
    @Override
    public TitleViewHolder x(@k0 ViewGroup parent, int viewType) {
        return new TitleViewHolder();
    }

    /**
     * Binds only the title from fc_item_qa_line, as plain text without HTML parsing.
     */
    public final class TitleViewHolder extends e_2 {

        private final TextView titleText;

        private TitleViewHolder() {
            super(R.layout.fc_item_qa_line);
            titleText = findViewById(R.id.tv_title);

        }

        @Override
        public void T(int position) {
            ArticleBean bean = e0(position);
            titleText.setText(bean.getTitle());

        }
    }
}
