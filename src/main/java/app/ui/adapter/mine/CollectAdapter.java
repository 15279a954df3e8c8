/*
 * Shows a list of saved articles, one title per row. The adapter creates a CollectHolder for every
 * row. The holder looks up its title view once when the row layout is inflated, and each bind
 * copies the title of the item at that position into it.
 */
package app.ui.adapter.mine;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.base.BaseAdapter;
import com.hjq.demo.app.AppAdapter;

import com.talretix.control.bean.FavoritesArticleBean;
import com.hjq.demo.R;

public final class CollectAdapter extends AppAdapter<FavoritesArticleBean> {

    public CollectAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public CollectHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CollectHolder();
    }

    public final class CollectHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final TextView titleView;

        private CollectHolder() {
            super(R.layout.fc_item_my_collect);
            // Looked up once per holder, so rebinding a recycled row only sets text.
            titleView = findViewById(R.id.tv_title);
        }

        @Override
        public void onBindView(int position) {
            FavoritesArticleBean item = getItem(position);
            titleView.setText(item.getTitle());
        }
    }
}
