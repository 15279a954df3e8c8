/*
 * Shows the top strip of a category as cover image plus title per item. It never shows more than
 * six entries, however many articles are set.
 */
package com.talretix.control.ui.classroom.adpter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talretix.control.bean.ArticleBean;
import app.util.ImageLoader;
import com.hjq.demo.R;
import com.hjq.demo.app.AppAdapter;

/**
 * 分类Top 列表
 */
public final class ClassTitleAdapter extends AppAdapter<ArticleBean> {

    public ClassTitleAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ClassTitleAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ClassTitleAdapter.ViewHolder();
    }

    /**
     * The count caps the rows, so only the first items are ever bound. For example, 10 articles
     * give 6 rows, 4 give 4, and null data gives 0.
     */
    @Override
    public int getItemCount() {
        if (getData() == null) return 0;
        return Math.min(getData().size(),6);
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {
        private final ImageView iv_cover;
        private final TextView mTvName;

        private ViewHolder() {
            super(R.layout.fc_item_class_title);
            iv_cover = findViewById(R.id.iv_cover);
            mTvName = findViewById(R.id.tv_name);
        }

        @Override
        public void onBindView(int position) {
            ArticleBean item = getItem(position);
            mTvName.setText(item.getTitle());
            // Each bind reloads the cover from the item's URL, so recycled holders switch to the
            // new article's image.
            ImageLoader.loadNetUrl(iv_cover, item.getImg());
        }


    }
}
