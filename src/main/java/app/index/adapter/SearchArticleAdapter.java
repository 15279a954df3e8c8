/*
 * Displays article search results with the search keyword marked. Each row shows a fixed bracketed
 * label and a line break, then the trimmed title, and below that the trimmed description. When
 * keyword is empty both texts go through StringUtils.fromHtml; otherwise both go through
 * StringUtils.highlight with the keyword.
 */
package app.index.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.util.StringUtils;

import com.talretix.control.bean.ArticleBean;
import com.hjq.demo.R;

import com.hjq.demo.app.AppAdapter;

public final class SearchArticleAdapter extends AppAdapter<ArticleBean> {
    public String keyword;

    public SearchArticleAdapter(Context context) {
        super(context);
        // Starts empty, so rows render through fromHtml until a keyword is set.
        keyword = "";
    }

    @NonNull
    @Override
    public SearchArticleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SearchArticleHolder();
    }

    /**
     * Only stores the keyword. Rows already bound keep their old marking until they are bound
     * again.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public final class SearchArticleHolder extends ViewHolder {
        private final TextView titleView;
        private final TextView contentView;

        private SearchArticleHolder() {
            super(R.layout.fc_item_search_mian);
            titleView = findViewById(R.id.tv_title);
            contentView = findViewById(R.id.tv_content);
        }

        @Override
        public void onBindView(int position) {
            ArticleBean bean = getItem(position);
            // Calling trim requires a non-null title. It also strips surrounding whitespace before
            // conversion.
            String title = bean.getTitle().trim();
            if (TextUtils.isEmpty(keyword)) {
                // TextUtils.concat is used instead of string concatenation so that the spans
                // produced by fromHtml or highlight survive the join.
                titleView.setText(TextUtils.concat("[建筑设计防火规范 GB50016-2014（2018年版）]->\n", StringUtils.fromHtml(title)));
            } else {
                titleView.setText(TextUtils.concat("[建筑设计防火规范 GB50016-2014（2018年版）]->\n", StringUtils.highlight(title, keyword)));
            }

            // The description must also be non-null because it is trimmed. It follows the same
            // keyword rule as the title.
            String content = bean.getDescription().trim();
            if (TextUtils.isEmpty(keyword)) {
                contentView.setText(StringUtils.fromHtml(content));
            } else {
                contentView.setText(StringUtils.highlight(content, keyword));
            }
        }
    }
}
