/*
 * Binds ArticleBean items into single-title rows inflated from fc_item_head_line. The keywords
 * string, set from outside through setKeywords, is checked on every bind to choose how each title
 * is formatted: through StringUtil.fromHtml alone, or through StringUtil.showSearchKeyStytle
 * together with the keywords.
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
 * 类描述：消防通头条
 */
public final class HeadLineAdapter extends AppAdapter<ArticleBean> {
    public HeadLineAdapter(Context context) {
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
            // getTitle must not return null, because trim is called on it; surrounding whitespace
            // is removed before either formatting path runs.
            String title = getItem(position).getTitle().trim();
            if (TextUtils.isEmpty(keywords)) {
                mTvTitle.setText(StringUtil.fromHtml(title));
            } else {
                mTvTitle.setText(StringUtil.showSearchKeyStytle(title, keywords));
            }

        }
    }

    /**
     * Starts empty, so the fromHtml path is used until setKeywords supplies text.
     * TextUtils.isEmpty also treats null as empty.
     */
    String keywords = "";

    /**
     * Only stores the value and triggers no refresh, so rows already bound keep their old text
     * until they are bound again.
     */
    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }
}
