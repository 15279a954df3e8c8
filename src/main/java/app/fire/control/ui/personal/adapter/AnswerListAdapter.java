/*
 * Binds a user's answers, given as ArticleBean rows, into the fc_item_qa_answer layout. Each row
 * shows an avatar, the question description, the title, the author nickname, the good, bad and
 * reply counts, and the publish date. The view holder looks its views up once when it is created,
 * and onBindView fills them for each position from the adapter's item.
 */
package app.fire.control.ui.personal.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.demo.app.AppAdapter;

import app.util.ImageLoader;
import app.util.StringUtils;

import com.talretix.control.bean.ArticleBean;
import com.hjq.demo.R;

/**
 * 用户回答
 */
public final class AnswerListAdapter extends AppAdapter<ArticleBean> {


    public AnswerListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public AnswerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AnswerViewHolder();
    }

    public final class AnswerViewHolder extends ViewHolder {

        private final TextView questionText;
        private final TextView titleText;
        private final TextView goodCountText;
        private final TextView badCountText;
        private final TextView replyCountText;
        private final ImageView avatar;
        private final TextView userNameText;
        private final TextView timeText;

        private AnswerViewHolder() {
            super(R.layout.fc_item_qa_answer);
            questionText = findViewById(R.id.tv_q);
            titleText = findViewById(R.id.tv_title);
            goodCountText = findViewById(R.id.tv_good_post);
            badCountText = findViewById(R.id.tv_bad_post);
            replyCountText = findViewById(R.id.tv_answer);
            avatar = findViewById(R.id.iv_avatar);
            userNameText = findViewById(R.id.tv_user_name);
            timeText = findViewById(R.id.tv_time);

        }

        @Override
        public void onBindView(int position) {
            // Every field shown comes from this one item, so a reused holder never keeps text from
            // an earlier row.
            ArticleBean articleBean = getItem(position);
            ImageLoader.load(avatar, articleBean.getFace());
            // Description and title go through StringUtils.fromHtml so their markup is rendered;
            // the nickname is set as plain text.
            questionText.setText(StringUtils.fromHtml(articleBean.getDescription()));
            titleText.setText(StringUtils.fromHtml(articleBean.getTitle()));
            userNameText.setText(articleBean.getNickname());
            // Counts and the date are passed through String.valueOf, so setText always receives
            // text.
            goodCountText.setText(String.valueOf(articleBean.getGoodpost()));
            badCountText.setText(String.valueOf(articleBean.getBadpost()));
            replyCountText.setText(String.valueOf(articleBean.getReplys()));
            timeText.setText(String.valueOf(articleBean.getPublishDateStr()));
        }
    }
}
