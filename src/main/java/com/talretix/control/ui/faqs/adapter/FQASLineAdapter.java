/*
 * Binds ArticleBean items into a one-line row that shows only the title, set as plain text. No
 * other field of the item is read, and there is no click handling here.
 */
package com.talretix.control.ui.faqs.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talretix.control.bean.ArticleBean;
import com.hjq.demo.R;
import com.hjq.demo.app.AppAdapter;

/**
 * 快问快答适配器
 */
public final class FQASLineAdapter extends AppAdapter<ArticleBean> {

    public FQASLineAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {
        private final TextView mTvTitle;

        private ViewHolder() {
            super(R.layout.fc_item_qa_line);
            mTvTitle = findViewById(R.id.tv_title);
        }

        @Override
        public void onBindView(int position) {
            ArticleBean item = getItem(position);
            mTvTitle.setText(item.getTitle());
        }

    }

}
