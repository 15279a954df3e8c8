/*
 * Binds FavoritesArticleBean items into rows inflated from fc_item_my_collect, showing only each
 * article's title; the AppAdapter base supplies items by position and creates one holder per row.
 */
package com.talretix.control.ui.mine.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talretix.control.bean.FavoritesArticleBean;
import com.hjq.demo.R;
import com.hjq.demo.app.AppAdapter;

public final class MyCollectAdapter extends AppAdapter<FavoritesArticleBean> {

    public MyCollectAdapter(Context context) {
        super(context);
    }
    
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }
    
    private final class ViewHolder extends AppAdapter<?>.ViewHolder {
        
        private final TextView mTextView;
        
        /**
         * The title view is resolved once when the holder is built, so each bind only sets text on
         * the cached view.
         */
        private ViewHolder() {
            super(R.layout.fc_item_my_collect);
            mTextView = findViewById(R.id.tv_title);
        }
        
        @Override
        public void onBindView(int position) {
            FavoritesArticleBean data=getItem(position);
            mTextView.setText(data.getTitle());
        }
    }
}
