/*
 * Binds article beans to rows built from the fc_item_child_class layout, each showing a title, a
 * description, the publish date text and a cover image. The adapter only creates holders; the base
 * adapter then calls onBindView with a position, and the holder reads that bean through getItem.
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
 *    desc   : 分类子列表 适配器
 */
public final class ArticleAdapter extends AppAdapter<ArticleBean> {

    public ArticleAdapter(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public ArticleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ArticleViewHolder();
    }

    public final class ArticleViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView coverView;
        private final TextView titleView;
        private final TextView descriptionView;
        private final TextView timeView;

        /**
         * Each view is looked up once per holder and reused for every row the holder later binds.
         */
        private ArticleViewHolder() {
            super(R.layout.fc_item_child_class);
            coverView = findViewById(R.id.iv_cover);
            titleView = findViewById(R.id.tv_title);
            descriptionView = findViewById(R.id.tv_des);
            timeView = findViewById(R.id.tv_time);
        }

        @Override
        public void onBindView(int position) {
            ArticleBean itemData = getItem(position);
            titleView.setText(itemData.getTitle());
            descriptionView.setText(itemData.getDescription());
            timeView.setText(itemData.getPublishDateStr());
            // The cover image is loaded from the bean's getImg value after the three text fields
            // are set.
            ImageLoader.load(coverView, itemData.getImg());
        }
    }
}
