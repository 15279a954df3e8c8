/*
 * Lists ArticleBean items as fc_item_rules rows, each showing the title text with no HTML or
 * keyword formatting.
 */
package com.talretix.control.ui.main.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talretix.control.bean.ArticleBean;
import com.hjq.demo.R;
import com.hjq.demo.app.AppAdapter;

/**
 * 类描述：规范
 */
public final class RulesAdapter extends AppAdapter<ArticleBean> {
    public RulesAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private final TextView mTvTitle;

        private ViewHolder() {
            super(R.layout.fc_item_rules);
            mTvTitle = findViewById(R.id.tv_title);
        }

        @Override
        public void onBindView(int position) {
            ArticleBean bean = getItem(position);
            // The title is set as it is, with no trim. TextView treats a null value as empty text.
            mTvTitle.setText(bean.getTitle());
        }
    }
}
