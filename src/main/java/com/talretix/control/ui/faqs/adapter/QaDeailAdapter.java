/*
 * Binds ArticleReplyBean reply rows, each showing the replier's username, the message parsed as
 * HTML, good and bad counts and the publish date. The adapter holds no state beyond its items. All
 * five views are looked up once per holder in the constructor and filled again on each bind.
 */
package com.talretix.control.ui.faqs.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talretix.control.bean.ArticleReplyBean;
import com.talretix.control.utils.StringUtil;
import com.hjq.demo.R;
import com.hjq.demo.app.AppAdapter;

/**
 * prc适配器
 */
public final class QaDeailAdapter extends AppAdapter<ArticleReplyBean> {

    public QaDeailAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    /**
     * Reply rows. mTvMessage is bound to the tv_a view and holds the reply message.
     */
    private final class ViewHolder extends AppAdapter<?>.ViewHolder {
        private final TextView mTvMessage;
        private final TextView tv_q_name;
        private final TextView tv_good_post;
        private final TextView tv_bad_post;
        private final TextView tv_time;

        private ViewHolder() {
            super(R.layout.fc_item_qa_detail);
            mTvMessage = findViewById(R.id.tv_a);
            tv_q_name = findViewById(R.id.tv_q_name);
            tv_good_post = findViewById(R.id.tv_good_post);
            tv_bad_post = findViewById(R.id.tv_bad_post);
            tv_time = findViewById(R.id.tv_time);

        }

        @Override
        public void onBindView(int position) {
            ArticleReplyBean item = getItem(position);
            tv_q_name.setText(item.getUsername());
            mTvMessage.setText(StringUtil.fromHtml(item.getMsg()));
            // Good and bad counts are turned into strings so setText shows them as text.
            tv_good_post.setText(String.valueOf(item.getGood()));
            tv_bad_post.setText(String.valueOf(item.getBad()));
            tv_bad_post.setText(String.valueOf(item.getBad()));
            // The date string is set as supplied by the bean, with no formatting here.
            tv_time.setText(item.getPublishDateStr());
        }

    }

}
