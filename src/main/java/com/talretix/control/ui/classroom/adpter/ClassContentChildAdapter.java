/*
 * Draws one article per row: title, description, publish date text and a cover image fetched from
 * the article's image URL through ImageLoader. ClassContentAdapter uses it as the nested list
 * inside each category row and reads items back by position to get the tapped article's id.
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
 * 分类下的文章列表
 */
public final class ClassContentChildAdapter extends AppAdapter<ArticleBean> {

    public ClassContentChildAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }


    private final class ViewHolder extends AppAdapter<?>.ViewHolder {
        private final ImageView iv_cover;
        private final TextView mTvTitle;
        private final TextView tv_des;
        private final TextView tv_time;

        /**
         * Views are looked up once per holder and reused on every bind.
         */
        private ViewHolder() {
            super(R.layout.fc_item_child_class);
            iv_cover = findViewById(R.id.iv_cover);
            mTvTitle = findViewById(R.id.tv_title);
            tv_des = findViewById(R.id.tv_des);
            tv_time = findViewById(R.id.tv_time);
        }

        @Override
        public void onBindView(int position) {
            ArticleBean item = getItem(position);
            mTvTitle.setText(item.getTitle());
            tv_des.setText(item.getDescription());
            tv_time.setText(item.getPublishDateStr());
            // The cover is requested again on every bind, so a recycled row starts loading the
            // image for its new article.
            ImageLoader.loadNetUrl(iv_cover, item.getImg());

        }


    }
}
