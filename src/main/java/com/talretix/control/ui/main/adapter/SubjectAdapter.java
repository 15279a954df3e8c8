/*
 * Lists ArticleBean items as plain-title rows in fc_item_head_line, the same layout
 * HeadLineAdapter uses.
 */
package com.talretix.control.ui.main.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talretix.control.bean.ArticleBean;
import com.hjq.demo.R;
import com.hjq.demo.app.AppAdapter;

/**
 * 类描述：专题
 */
public final class SubjectAdapter extends AppAdapter<ArticleBean> {
    public SubjectAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private final TextView mTvTitle;
        private ViewHolder() {
            super(R.layout.fc_item_head_line);
            mTvTitle = findViewById(R.id.tv_title);
        }

        @Override
        public void onBindView(int position) {
            ArticleBean bean = getItem(position);
            // The title is set directly, without the StringUtil.fromHtml step that HeadLineAdapter
            // applies to the same layout, and without a trim.
            mTvTitle.setText(bean.getTitle());
        }
    }
}
