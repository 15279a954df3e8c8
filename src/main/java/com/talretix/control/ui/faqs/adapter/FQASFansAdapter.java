/*
 * Binds UserBean rows for the fans list, each showing the fan's nickname, introduction and avatar.
 * An empty or null introduction shows a fixed placeholder string; otherwise the introduction is
 * parsed as HTML. Tapping a row is handled by the fragment, which opens that fan's own detail
 * screen.
 */
package com.talretix.control.ui.faqs.adapter;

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

/**
 * 粉丝适配器
 */
public final class FQASFansAdapter extends AppAdapter<UserBean> {

    public FQASFansAdapter(Context context) {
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
            super(R.layout.fc_item_qa_fans);
            mTvTitle = findViewById(R.id.tv_title);
            tv_intro = findViewById(R.id.tv_intro);
            iv_avatar = findViewById(R.id.iv_avatar);

        }

        @Override
        public void onBindView(int position) {
            UserBean item = getItem(position);
            mTvTitle.setText(item.getNickname());
            // TextUtils.isEmpty covers both null and "", so either gives the placeholder.
            tv_intro.setText(TextUtils.isEmpty(item.getIntro()) ? "暂无简介":StringUtil.fromHtml(item.getIntro()));
            ImageLoader.loadAvatar(iv_avatar, item.getFace());

        }

    }

}
