/*
 * Displays search results by type name in fc_item_search_rule rows. Each row shows the article's
 * typename rather than its title, highlighted with the keyword when one is set and passed through
 * StringUtils.fromHtml otherwise.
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

public final class SearchTypeAdapter extends AppAdapter<ArticleBean> {
    public String keyword;

    public SearchTypeAdapter(Context context) {
        super(context);
        // An empty keyword selects the fromHtml path for every row until setKeyword supplies a
        // value.
        keyword = "";
    }

    @NonNull
    @Override
    public SearchTypeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SearchTypeHolder();
    }

    /**
     * Only stores the value. Rows pick it up the next time they are bound, since no refresh
     * happens here.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public final class SearchTypeHolder extends ViewHolder {

        private final TextView titleView;
        private final TextView contentView;
        private SearchTypeHolder() {
            super(R.layout.fc_item_search_rule);
            titleView = findViewById(R.id.tv_title);
            contentView = findViewById(R.id.tv_content);
        }

        @Override
        public void onBindView(int position) {
            ArticleBean articleBean = getItem(position);
            // The typename is not trimmed. The empty check runs on each bind, so a null or ""
            // keyword sends rows back to fromHtml.
            titleView.setText(TextUtils.isEmpty(keyword)?StringUtils.fromHtml(articleBean.getTypename()): StringUtils.highlight(articleBean.getTypename(),keyword));
        }
    }
}
