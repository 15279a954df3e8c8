/*
 * Displays headline search results in fc_item_head_line rows, showing only the trimmed title. The
 * title goes through StringUtils.fromHtml when keyword is empty and through StringUtils.highlight
 * with the keyword otherwise.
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

public final class SearchHeadLineAdapter extends AppAdapter<ArticleBean> {
    public String keyword;
    public SearchHeadLineAdapter(Context context) {
        super(context);
        // Empty by default. TextUtils.isEmpty treats a null keyword the same way, so either one
        // selects the fromHtml path.
        keyword = "";
    }

    @NonNull
    @Override
    public HeadLineHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HeadLineHolder();
    }

    /**
     * Does not refresh the list, so rows already bound change only on their next bind.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public final class HeadLineHolder extends ViewHolder {
        private final TextView titleView;

        private HeadLineHolder() {
            super(R.layout.fc_item_head_line);
            titleView = findViewById(R.id.tv_title);
        }

        @Override
        public void onBindView(int position) {
            ArticleBean bean = getItem(position);
            // The title must not be null, because trim is called on it before any conversion.
            String title = bean.getTitle().trim();
            if (TextUtils.isEmpty(keyword)) {
                titleView.setText(StringUtils.fromHtml(title));
            }else {
                titleView.setText(StringUtils.highlight(title,keyword));
            }
        }
    }
}
