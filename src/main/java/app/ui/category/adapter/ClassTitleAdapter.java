/*
 * Shows at most six article beans as title-and-cover cells from the fc_item_class_title layout.
 * Capping getItemCount means items after the sixth are never bound.
 */
package app.ui.category.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.util.ImageLoader;
import com.hjq.base.BaseAdapter;
import com.hjq.demo.app.AppAdapter;

import com.talretix.control.bean.ArticleBean;
import com.hjq.demo.R;

/**
 *    desc   : 分类标题 适配器
 */
public final class ClassTitleAdapter extends AppAdapter<ArticleBean> {

    public ClassTitleAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // A null data list gives zero rows; otherwise the count is the smaller of the list size
        // and 6, so a list of 10 shows 6 and a list of 4 shows 4.
        return getData() == null ? 0 : Math.min(getData().size(), 6);
    }

    @Override
    @NonNull
    public ClassTitleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ClassTitleViewHolder();
    }

    public final class ClassTitleViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView coverView;
        private final TextView nameView;

        private ClassTitleViewHolder() {
            super(R.layout.fc_item_class_title);
            coverView = findViewById(R.id.iv_cover);
            nameView = findViewById(R.id.tv_name);
        }

        @Override
        public void onBindView(int position) {
            // The capped count keeps position below 6, so getItem only reads from the first six
            // items.
            ArticleBean itemData = getItem(position);
            nameView.setText(itemData.getTitle());
            ImageLoader.load(coverView, itemData.getImg());
        }
    }
}
