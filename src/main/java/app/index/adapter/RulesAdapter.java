/*
 * Shows a list of articles in rows built from the fc_item_rules layout. Each row binds only the
 * article title into tv_title, and every position is created with the single holder type below.
 */
package app.index.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talretix.control.bean.ArticleBean;
import com.hjq.demo.R;

import com.hjq.demo.app.AppAdapter;

public final class RulesAdapter extends AppAdapter<ArticleBean> {

    public RulesAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RulesItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RulesItemHolder();
    }

    public final class RulesItemHolder extends ViewHolder {

        private final TextView titleView;

        private RulesItemHolder() {
            super(R.layout.fc_item_rules);
            titleView = findViewById(R.id.tv_title);
        }

        @Override
        public void onBindView(int position) {
            // The title goes in unchanged, with no trimming and no HTML conversion, unlike the
            // search adapters.
            ArticleBean bean = getItem(position);
            titleView.setText(bean.getTitle());
        }
    }
}
