/*
 * Binds replies, given as ArticleReplyBean items, into the fc_item_qa_detail layout with username,
 * message, good and bad counts, and publish date. The holder finds its views once when it is
 * created, and onBindView fills them for each position.
 */
package app.fire.control.ui.personal.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.demo.app.AppAdapter;

import app.util.StringUtils;

import com.talretix.control.bean.ArticleReplyBean;
import com.hjq.demo.R;

/**
 * 回复列表
 */
public final class ReplyListAdapter extends AppAdapter<ArticleReplyBean> {


    public ReplyListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ReplyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ReplyViewHolder();
    }

    public final class ReplyViewHolder extends ViewHolder {

        private final TextView replyText;
        private final TextView userNameText;
        private final TextView goodCountText;
        private final TextView badCountText;
        private final TextView timeText;


        private ReplyViewHolder() {
            super(R.layout.fc_item_qa_detail);
            replyText = findViewById(R.id.tv_a);
            userNameText = findViewById(R.id.tv_q_name);
            goodCountText = findViewById(R.id.tv_good_post);
            badCountText = findViewById(R.id.tv_bad_post);
            timeText = findViewById(R.id.tv_time);

        }

        @Override
        public void onBindView(int position) {
            ArticleReplyBean bean = getItem(position);
            userNameText.setText(bean.getUsername());
            // The message is rendered through StringUtils.fromHtml. The username and the date are
            // plain text, and the counts go through String.valueOf.
            replyText.setText(StringUtils.fromHtml(bean.getMsg()));
            goodCountText.setText(String.valueOf(bean.getGood()));
            badCountText.setText(String.valueOf(bean.getBad()));
            badCountText.setText(String.valueOf(bean.getBad()));
            timeText.setText(bean.getPublishDateStr());
        }
    }
}
