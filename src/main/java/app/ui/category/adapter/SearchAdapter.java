/*
 * Renders search results as a title line and an optional content line. When the keyword is
 * non-empty, text goes through StringUtils.highlight; otherwise it goes through
 * StringUtils.fromHtml. Three fields set by their setters shape each row: useTypename shows the
 * type name instead of the title, showContent reveals the description, and with both set the title
 * line becomes a fixed prefix followed by the title. The flags are read at bind time, so a change
 * affects only rows bound afterwards.
 */
package app.ui.category.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.util.StringUtils;
import com.hjq.base.BaseAdapter;
import com.hjq.demo.app.AppAdapter;

import com.talretix.control.bean.ArticleBean;
import com.hjq.demo.R;

/**
 * 搜索结果 适配器
 */
public final class SearchAdapter
        extends AppAdapter<ArticleBean> {
    public boolean useTypename = false;
    public boolean showContent = false;
    /**
     * The empty default turns highlighting off; TextUtils.isEmpty also treats null as empty.
     */
    public String keyword = "";
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }


    public void setShowContent(boolean showContent) {
        this.showContent = showContent;
    }

    public void setUseTypename(boolean useTypename) {
        this.useTypename = useTypename;
    }

    public SearchAdapter(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public SearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SearchViewHolder();
    }

    public final class SearchViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final TextView titleView;
        private final TextView contentView;

        private SearchViewHolder() {
            super(R.layout.fc_item_search_video);

            titleView = findViewById(R.id.tv_title);
            contentView = findViewById(R.id.tv_content);
        }

        @Override
        public void onBindView(int position) {
            ArticleBean itemData = getItem(position);
            if (useTypename){
                titleView.setText(TextUtils.isEmpty(keyword)?StringUtils.fromHtml(itemData.getTypename()):StringUtils.highlight(itemData.getTypename(),keyword));
            }else {
                titleView.setText(TextUtils.isEmpty(keyword)?StringUtils.fromHtml(itemData.getTitle()):StringUtils.highlight(itemData.getTitle(),keyword));
            }
            if (showContent){
                if (useTypename){
                    // With both flags set, this overwrites the type-name text set just above, so
                    // the title line shows a fixed standard-name prefix, a line break, and then
                    // the article title.
                    titleView.setText(TextUtils.concat("[建筑设计防火规范 GB50016-2014（2018年版）]->\n", ( TextUtils.isEmpty(keyword)?StringUtils.fromHtml(itemData.getTitle()):StringUtils.highlight(itemData.getTitle(),keyword))));
                }
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(TextUtils.isEmpty(keyword)?StringUtils.fromHtml(itemData.getDescription()):StringUtils.highlight(itemData.getDescription(),keyword));
            }else {
                // Holders are recycled, so the content view must be hidden explicitly; otherwise a
                // row bound earlier with showContent would keep showing its old description.
                contentView.setVisibility(View.GONE);
            }
        }
    }
}
