/*
 * Displays rule search results in fc_item_search_rule rows, binding the article title into
 * tv_title. The title goes through StringUtils.highlight with the keyword when one is set, and
 * through StringUtils.fromHtml otherwise.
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

public final class SearchRuleAdapter extends AppAdapter<ArticleBean> {
    public String keyword;

    public SearchRuleAdapter(Context context) {
        super(context);
        // An empty string means no keyword, so titles go through fromHtml until setKeyword is
        // called.
        keyword = "";
    }

    @NonNull
    @Override
    public SearchRuleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SearchRuleHolder();
    }

    /**
     * Stores the keyword only. The adapter is not refreshed here, so existing rows keep their
     * previous rendering until they are rebound.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public final class SearchRuleHolder extends ViewHolder {

        private final TextView titleView;
        private final TextView contentView;
        private SearchRuleHolder() {
            super(R.layout.fc_item_search_rule);
            titleView = findViewById(R.id.tv_title);
            contentView = findViewById(R.id.tv_content);
        }

        @Override
        public void onBindView(int position) {
            ArticleBean articleBean = getItem(position);
            // Unlike the headline and article search adapters, the title is passed on untrimmed.
            // The empty check runs on every bind, so setting the keyword to null or "" switches
            // rows back to fromHtml.
            titleView.setText(TextUtils.isEmpty(keyword)?StringUtils.fromHtml(articleBean.getTitle()): StringUtils.highlight(articleBean.getTitle(),keyword));

        }
    }
}
