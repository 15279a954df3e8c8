/*
 * Binds search results to rows with a title and an optional content line. When keywords is
 * non-empty, text goes through StringUtil.showSearchKeyStytle with those keywords. When it is
 * empty, the text is parsed with StringUtil.fromHtml instead. Two flags pick the fields shown:
 * showGF selects the typename field or a fixed prefixed title, and showContent reveals the
 * description. The setters only assign fields, so new values affect rows bound after they change.
 */
package com.talretix.control.ui.classroom.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talretix.control.bean.ArticleBean;
import com.talretix.control.utils.StringUtil;
import com.hjq.demo.R;
import com.hjq.demo.app.AppAdapter;

/**
 * 搜索
 */
public final class ClassSearchAdapter extends AppAdapter<ArticleBean> {

    public ClassSearchAdapter(Context context) {
        super(context);
    }

    /**
     * Both flags start false, so by default only the article title is shown and the content line
     * is hidden.
     */
    boolean showGF = false;//显示规范
    boolean showContent = false;//显示内容
    String keywords = "";

    public void setShowGF(boolean showGF) {
        this.showGF = showGF;
    }

    public void setShowContent(boolean showContent) {
        this.showContent = showContent;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    @NonNull
    @Override
    public ClassSearchAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ClassSearchAdapter.ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {
        private final TextView mTvTitle;
        private final TextView tv_content;

        private ViewHolder() {
            super(R.layout.fc_item_search_video);
            mTvTitle = findViewById(R.id.tv_title);
            tv_content = findViewById(R.id.tv_content);
        }

        @Override
        public void onBindView(int position) {
            ArticleBean item = getItem(position);
            //规范直接拿 typename 字段
            if (showGF) {
                // With showGF set, the title row uses the item's typename, not its title.
                mTvTitle.setText(TextUtils.isEmpty(keywords) ? StringUtil.fromHtml(item.getTypename()) : StringUtil.showSearchKeyStytle(item.getTypename(), keywords));
            } else {
                mTvTitle.setText(TextUtils.isEmpty(keywords) ? StringUtil.fromHtml(item.getTitle()) : StringUtil.showSearchKeyStytle(item.getTitle(), keywords));
            }
            if (showContent) {
                // Worked case: with showGF and showContent both true, the typename text set above
                // is replaced by the fixed prefix, a line break and the article title. With showGF
                // only, the typename stays.
                if (showGF) {
                    mTvTitle.setText(TextUtils.concat("[建筑设计防火规范 GB50016-2014（2018年版）]->\n", (TextUtils.isEmpty(keywords) ? StringUtil.fromHtml(item.getTitle()) : StringUtil.showSearchKeyStytle(item.getTitle(), keywords))));
                }
                tv_content.setVisibility(View.VISIBLE);
                tv_content.setText(TextUtils.isEmpty(keywords) ? StringUtil.fromHtml(item.getDescription()) : StringUtil.showSearchKeyStytle(item.getDescription(), keywords));
            } else {
                // Hiding the view on every bind matters because holders are recycled, and one that
                // showed content before would otherwise keep it.
                tv_content.setVisibility(View.GONE);
            }
        }


    }
}
