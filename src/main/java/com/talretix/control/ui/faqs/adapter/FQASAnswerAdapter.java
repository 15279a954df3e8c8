/*
 * Binds ArticleBean answer rows for the user's answer list. Each row shows the author's avatar and
 * nickname, the item's description as HTML in the question view and its title as HTML in the title
 * view, plus good, bad and reply counts and the publish date. Items come from FQASAnswerAdapter's
 * caller; this adapter holds no state of its own.
 */
package com.talretix.control.ui.faqs.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talretix.control.bean.ArticleBean;
import app.util.ImageLoader;
import com.talretix.control.utils.StringUtil;
import com.hjq.demo.R;
import com.hjq.demo.app.AppAdapter;

/**
 * 我的回答适配器
 */
public final class FQASAnswerAdapter extends AppAdapter<ArticleBean> {

    public FQASAnswerAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {
        private final TextView mTvQ;
        private final TextView tv_title;
        private final TextView tv_good_post;
        private final TextView tv_bad_post;
        private final TextView tv_answer;
        private final ImageView iv_avatar;
        private final TextView tv_user_name;
        private final TextView tv_time;

        private ViewHolder() {
            super(R.layout.fc_item_qa_answer);
            mTvQ = findViewById(R.id.tv_q);
            tv_title = findViewById(R.id.tv_title);
            tv_good_post = findViewById(R.id.tv_good_post);
            tv_bad_post = findViewById(R.id.tv_bad_post);
            tv_answer = findViewById(R.id.tv_answer);
            iv_avatar = findViewById(R.id.iv_avatar);
            tv_user_name = findViewById(R.id.tv_user_name);
            tv_time = findViewById(R.id.tv_time);
        }

        @Override
        public void onBindView(int position) {
            ArticleBean item = getItem(position);
            ImageLoader.loadAvatar(iv_avatar, item.getFace());
            // The description, not the title, fills the view with the question id; the title goes
            // into tv_title.
            mTvQ.setText(StringUtil.fromHtml(item.getDescription()));
            tv_title.setText(StringUtil.fromHtml(item.getTitle()));
            tv_user_name.setText(item.getNickname());
            // The three counts are turned into strings before setText so they show as numbers.
            tv_good_post.setText(String.valueOf(item.getGoodpost()));
            tv_bad_post.setText(String.valueOf(item.getBadpost()));
            tv_answer.setText(String.valueOf(item.getReplys()));
            tv_time.setText(String.valueOf(item.getPublishDateStr()));
        }

    }
}
