/*
 * Binds ArticleBean search results into fc_item_search_mian rows that show a title and a
 * description. The title always starts with a fixed label followed by a newline. Title and
 * description both go through StringUtil.fromHtml when keywords is empty, or through
 * StringUtil.showSearchKeyStytle with the keywords otherwise.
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
 * 类描述：消防通搜索，头条，头条，规范
 */
public final class MainSearchAdapter extends AppAdapter<ArticleBean> {
    public MainSearchAdapter(Context context) {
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
            super(R.layout.fc_item_search_mian);
            mTvTitle = findViewById(R.id.tv_title);
            tv_content = findViewById(R.id.tv_content);
        }

        @Override
        public void onBindView(int position) {
            ArticleBean bean = getItem(position);
            // trim requires a non-null title.
            String title = bean.getTitle().trim();
            if (TextUtils.isEmpty(keywords)) {
                // TextUtils.concat joins the plain prefix with the formatted CharSequence. It
                // keeps any spans the formatter returns instead of flattening the result to a
                // String.
                mTvTitle.setText(TextUtils.concat("[建筑设计防火规范 GB50016-2014（2018年版）]->\n", StringUtil.fromHtml(title)));
            } else {
                mTvTitle.setText(TextUtils.concat("[建筑设计防火规范 GB50016-2014（2018年版）]->\n", StringUtil.showSearchKeyStytle(title, keywords)));
            }
            // The description must be non-null as well. It is checked against the same keywords,
            // so title and content always take the same formatting path.
            String content = bean.getDescription().trim();
            if (TextUtils.isEmpty(keywords)) {
                tv_content.setText(StringUtil.fromHtml(content));
            } else {
                tv_content.setText(StringUtil.showSearchKeyStytle(content, keywords));
            }
        }
    }

    String keywords = "";

    /**
     * Only stores the value; rows already bound are not refreshed here.
     */
    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }
}
