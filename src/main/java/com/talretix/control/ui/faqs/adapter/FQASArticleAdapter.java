/*
 * Binds ArticleBean rows for the user's article list, each showing the title, a description and
 * the publish date. The title is set as plain text, while the description is parsed as HTML
 * through StringUtil.fromHtml.
 */
package com.talretix.control.ui.faqs.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talretix.control.bean.ArticleBean;
import com.talretix.control.utils.StringUtil;
import com.hjq.demo.R;
import com.hjq.demo.app.AppAdapter;

/**
 * 动态文章适配器
 */
public final class FQASArticleAdapter extends AppAdapter<ArticleBean> {

    public FQASArticleAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {
        private final TextView mTvTitle;
        private final TextView tv_des;
        private final TextView tv_time;

        private ViewHolder() {
            super(R.layout.fc_item_qa_article);
            mTvTitle = findViewById(R.id.tv_title);
            tv_des = findViewById(R.id.tv_des);
            tv_time = findViewById(R.id.tv_time);
        }

        @Override
        public void onBindView(int position) {
            ArticleBean item = getItem(position);
            // The title is set as is, so any HTML in it shows as raw markup, unlike the
            // description below.
            mTvTitle.setText(item.getTitle());
            tv_des.setText(StringUtil.fromHtml(item.getDescription()));
            tv_time.setText(item.getPublishDateStr());
        }

    }
}
