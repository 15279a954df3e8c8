/*
 * Fills a list of rank rows for UserBean items. Each row is inflated from fc_rank_item when its
 * holder is created. When a row is bound, it shows the user's avatar, nickname and count.
 */
package com.talretix.control.ui.faqs.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talretix.control.bean.UserBean;
import app.util.ImageLoader;
import com.hjq.base.BaseAdapter;
import com.hjq.demo.R;
import com.hjq.demo.app.AppAdapter;

public final class RankAdapter extends AppAdapter<UserBean> {

    public RankAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    /**
     * Looks up its three views once in the constructor, so binding a row only sets their content.
     */
    private final class ViewHolder extends  BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView iv_avatar;
        private final TextView mTvName;
        private final TextView tv_ask_num;


        private ViewHolder() {
            super(R.layout.fc_rank_item);
            iv_avatar = findViewById(R.id.iv_avatar);
            mTvName = findViewById(R.id.tv_rank_name);
            tv_ask_num = findViewById(R.id.tv_ask_num);
        }

        @Override
        public void onBindView(int position) {
            UserBean userBean = getItem(position);
            // The avatar loads through ImageLoader, so the image can come in after the row is
            // already on screen.
            ImageLoader.loadAvatar(iv_avatar, userBean.getFace());
            mTvName.setText(userBean.getNickname());
            // String.valueOf turns the count into text, because passing an int to setText would be
            // read as a string resource id.
            tv_ask_num.setText(String.valueOf(userBean.getCount()));
        }
    }
}
