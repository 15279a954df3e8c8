/*
 * Lists UserBean entries as rows with nickname, intro and avatar; each bind reads the user at that
 * position from the AppAdapter base and overwrites all three views, so a recycled row is refilled
 * with the current user's data.
 */
package com.talretix.control.ui.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talretix.control.bean.UserBean;
import app.util.ImageLoader;
import com.talretix.control.utils.StringUtil;
import com.hjq.demo.R;
import com.hjq.demo.app.AppAdapter;

public final class MyFansAdapter extends AppAdapter<UserBean> {

    public MyFansAdapter(Context context) {
        super(context);
    }
    
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }
    
    private final class ViewHolder extends AppAdapter<?>.ViewHolder {
        
        private final TextView mTvTitle;
        private final TextView tv_intro;
        private final ImageView iv_avatar;
        
        private ViewHolder() {
            super(R.layout.fc_item_my_fans);
            mTvTitle = findViewById(R.id.tv_title);
            tv_intro = findViewById(R.id.tv_intro);
            iv_avatar = findViewById(R.id.iv_avatar);
        }
        
        @Override
        public void onBindView(int position) {
            UserBean bean=getItem(position);
            mTvTitle.setText(bean.getNickname());
            // A null or empty intro shows the fixed placeholder text instead; otherwise the intro
            // goes through StringUtil.fromHtml before display.
            tv_intro.setText(TextUtils.isEmpty(bean.getIntro())?"暂无简介": StringUtil.fromHtml(bean.getIntro()));
            // Avatar loading is left to ImageLoader.loadAvatar, using the URL from getFace().
            ImageLoader.loadAvatar(iv_avatar,bean.getFace());
        }
    }
}
