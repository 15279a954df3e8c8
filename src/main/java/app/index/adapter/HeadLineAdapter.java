/*
 * Shows a list of articles in rows built from the fc_item_head_line layout. Each row binds only
 * the article title, as plain text, into its tv_title view, and every position uses the one holder
 * type defined here.
 */
package app.index.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talretix.control.bean.ArticleBean;
import com.hjq.demo.R;

import com.hjq.demo.app.AppAdapter;

public final class HeadLineAdapter extends AppAdapter<ArticleBean> {

    public HeadLineAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public HeadLineItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HeadLineItemHolder();
    }

    public final class HeadLineItemHolder extends ViewHolder {

        private final TextView titleView;

        private HeadLineItemHolder() {
            super(R.layout.fc_item_head_line);
            titleView = findViewById(R.id.tv_title);
        }

        @Override
        public void onBindView(int position) {
            // The title is set exactly as stored. It is neither trimmed nor passed through the
            // HTML conversion that the search adapters use.
            ArticleBean bean = getItem(position);
            titleView.setText(bean.getTitle());
        }
    }
}
