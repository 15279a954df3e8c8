/*
 * Shows search results as fc_item_search_rule rows and fills only the title view, from each
 * ArticleBean's typename. The typename goes through StringUtil.fromHtml when keywords is empty, or
 * through StringUtil.showSearchKeyStytle with the keywords set by setKeywords.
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
 * 类描述：搜索规范
 * 子规范
 */
public final class RuleSearchAdapter extends AppAdapter<ArticleBean> {
    public RuleSearchAdapter(Context context) {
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
            // Reads getTypename rather than getTitle, unlike SubjectSearchAdapter, which shares
            // this layout. Nothing is trimmed, so the text is passed on exactly as stored.
            mTvTitle.setText(TextUtils.isEmpty(keywords) ? StringUtil.fromHtml(bean.getTypename()) : StringUtil.showSearchKeyStytle(bean.getTypename(), keywords));
        }
    }

    String keywords = "";

    /**
     * Stores the keywords without refreshing; they take effect when rows are next bound.
     */
    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }
}
