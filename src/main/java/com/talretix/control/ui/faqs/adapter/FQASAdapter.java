/*
 * Binds ArticleBean question rows for the user lists and search results. Each row shows the
 * writer's avatar and name, the title, an optional description, a pinned tag and reply, good and
 * bad counts, and the publish date. When an item has no writer, the avatar and name come from the
 * UserInfo given to the constructor. When keywords are set, the title is rendered with them
 * highlighted instead of as plain HTML.
 */
package com.talretix.control.ui.faqs.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talretix.control.bean.ArticleBean;
import com.talretix.control.http.model.UserInfo;
import app.util.ImageLoader;
import com.talretix.control.utils.StringUtil;
import com.hjq.demo.R;
import com.hjq.demo.app.AppAdapter;

/**
 * 快问快答适配器
 */
public final class FQASAdapter extends AppAdapter<ArticleBean> {

    /**
     * Null when built with the one-argument constructor, so rows without a writer then show the
     * item's own face and an empty writer.
     */
    UserInfo tUserInfo;

    public FQASAdapter(Context context) {
        super(context);
    }

    public FQASAdapter(Context context, UserInfo info) {
        super(context);
        tUserInfo = info;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {
        private final ImageView iv_writer;
        private final TextView tv_q_name;
        private final TextView mTvQ;
        private final TextView tv_a;
        private final TextView tv_istop;
        private final TextView tv_answer;
        private final TextView tv_good_post;
        private final TextView tv_bad_post;
        private final TextView tv_time;

        private ViewHolder() {
            super(R.layout.fc_rank_qa_item);
            iv_writer = findViewById(R.id.iv_writer);
            tv_q_name = findViewById(R.id.tv_q_name);
            mTvQ = findViewById(R.id.tv_q);
            tv_a = findViewById(R.id.tv_a);
            tv_istop = findViewById(R.id.tv_istop);
            tv_answer = findViewById(R.id.tv_answer);
            tv_good_post = findViewById(R.id.tv_good_post);
            tv_bad_post = findViewById(R.id.tv_bad_post);
            tv_time = findViewById(R.id.tv_time);
            // The answer block in the shared row layout is always hidden by this adapter.
            findViewById(R.id.ll_answer).setVisibility(View.GONE);
        }

        @Override
        public void onBindView(int position) {
            ArticleBean item = getItem(position);
            String face = item.getFace();
            String writer = item.getWriter();
            // 没有作者信息时使用传入的用户信息
            if (tUserInfo != null && TextUtils.isEmpty(item.getWriter())) {
                // The passed user's face replaces the item's face as well, even if the item had
                // one.
                face = tUserInfo.getFace();
                writer = tUserInfo.getNickname();
            }
            ImageLoader.loadAvatar(iv_writer, face);

            tv_q_name.setText(writer);
            String title = item.getTitle();
            // TextUtils.isEmpty treats both null and "" as no keywords, so either gives the plain
            // HTML title.
            if (TextUtils.isEmpty(keywords)) {
                mTvQ.setText(StringUtil.fromHtml(title));
            } else {
                mTvQ.setText(StringUtil.showSearchKeyStytle(title, keywords));
            }

            if (TextUtils.isEmpty(item.getDescription())) {
                tv_a.setVisibility(View.GONE);
            } else {
                tv_a.setVisibility(View.VISIBLE);
                tv_a.setText(StringUtil.fromHtml(item.getDescription()));
            }
            // Only the value 1 shows the pinned tag; any other value hides it.
            tv_istop.setVisibility(item.getIstop() == 1 ? View.VISIBLE : View.GONE);
            // Counts are converted to strings, so setText receives text rather than a number it
            // would take as a string resource id.
            tv_answer.setText(String.valueOf(item.getReplys()));
            tv_good_post.setText(String.valueOf(item.getGoodpost()));
            tv_bad_post.setText(String.valueOf(item.getBadpost()));
            tv_time.setText(item.getPublishDateStr());
        }

    }

    /**
     * Read on each bind; after changing it, rows update only when they are bound again.
     */
    String keywords = "";

    public void setKeywords(String key) {
        keywords = key;
    }
}
