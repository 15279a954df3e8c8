/*
 * Shows ArticleBean search results as fc_item_search_rule rows and fills only the title view. The
 * title goes through StringUtil.fromHtml when keywords is empty, or otherwise through
 * StringUtil.showSearchKeyStytle with the keywords.
 */
package com.talretix.control.ui.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talretix.control.bean.ArticleBean;
import com.talretix.control.utils.StringUtil;
import com.hjq.demo.R;
import com.hjq.demo.app.AppAdapter;

/**
 * 类描述：专题搜索
 */
public final class SubjectSearchAdapter extends AppAdapter<ArticleBean> {
    public SubjectSearchAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private final TextView mTvTitle;
        private final TextView tv_content;

        private ViewHolder() {
            super(R.layout.fc_item_search_rule);
            mTvTitle = findViewById(R.id.tv_title);
            tv_content = findViewById(R.id.tv_content);
        }

        @Override
        public void onBindView(int position) {
            ArticleBean bean = getItem(position);
            // Same choice as RuleSearchAdapter, except that it reads getTitle instead of
            // getTypename. The title is not trimmed.
            mTvTitle.setText(TextUtils.isEmpty(keywords) ? StringUtil.fromHtml(bean.getTitle()) : StringUtil.showSearchKeyStytle(bean.getTitle(), keywords));
        }
    }

    String keywords = "";

    /**
     * Only stores the keywords; no refresh is triggered, so they apply at the next bind.
     */
    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }
}
