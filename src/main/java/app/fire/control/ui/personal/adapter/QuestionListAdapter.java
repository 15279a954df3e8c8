/*
 * Binds question rows, given as ArticleBean items, into the fc_rank_qa_item layout with its answer
 * block hidden. Each row shows an avatar, the writer, the title, the description, a pinned badge,
 * the reply, good and bad counts, and the date. Two optional inputs change the binding: a keyword
 * highlights matches in the title, and a UserInfo fills in the avatar and name on rows that have
 * no writer.
 */
package app.fire.control.ui.personal.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.demo.app.AppAdapter;

import app.util.ImageLoader;
import app.util.StringUtils;

import com.talretix.control.bean.ArticleBean;
import com.talretix.control.http.model.UserInfo;
import com.hjq.demo.R;

/**
 * 问答列表
 */
public final class QuestionListAdapter extends AppAdapter<ArticleBean> {
    /**
     * Starts empty, so titles are rendered as HTML until setKeyword supplies a non-empty keyword.
     */
    public String keyword = "";
    /**
     * Stays null with the one-argument constructor; each row then shows its own face and writer.
     */
    public UserInfo userInfo;

    public QuestionListAdapter(Context context) {
        super(context);
    }

    /**
     * Affects only rows bound afterwards; rows already on screen keep their text until they are
     * bound again.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public QuestionListAdapter(Context context, UserInfo userInfo) {
        super(context);
        this.userInfo = userInfo;
    }

    @NonNull
    @Override
    public QuestionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new QuestionViewHolder();
    }

    public final class QuestionViewHolder extends ViewHolder {
        //   头像
        private final ImageView writerAvatar;
        //   asker 名称
        private final TextView questionerName;
        //   问题 标题
        private final TextView questionText;
        //答案
        private final TextView answerText;
        //   置顶
        private final TextView topBadge;
        //   回复
        private final TextView replyCountText;
        //  好评
        private final TextView goodCountText;
        //   差评
        private final TextView badCountText;
        //   时间
        private final TextView timeText;

        private QuestionViewHolder() {
            super(R.layout.fc_rank_qa_item);
            writerAvatar = findViewById(R.id.iv_writer);
            questionerName = findViewById(R.id.tv_q_name);
            questionText = findViewById(R.id.tv_q);
            answerText = findViewById(R.id.tv_a);
            topBadge = findViewById(R.id.tv_istop);
            replyCountText = findViewById(R.id.tv_answer);
            goodCountText = findViewById(R.id.tv_good_post);
            badCountText = findViewById(R.id.tv_bad_post);
            timeText = findViewById(R.id.tv_time);
            // The ll_answer block is hidden once for each holder, and onBindView never shows it
            // again.
            View answerLayout = findViewById(R.id.ll_answer);
            answerLayout.setVisibility(View.GONE);

        }

        @Override
        public void onBindView(int position) {
            ArticleBean bean = getItem(position);
            String imgUrl = bean.getFace();
            String writer = bean.getWriter();

            // Falls back to the supplied user only when the row's writer is empty. A row with an
            // empty writer but its own face still takes both the face and the nickname from
            // userInfo.
            if (userInfo != null) {
                if (TextUtils.isEmpty(bean.getWriter())) {
                    imgUrl = userInfo.getFace();// 用户 头像
                    writer = userInfo.getNickname();
                }
            }

            ImageLoader.load(writerAvatar, imgUrl);
            questionerName.setText(writer);//  设置提问者
            String title = bean.getTitle();
            // fromHtml and highlight are alternatives: when a keyword is set, the title is
            // highlighted but not rendered as HTML here.
            if(TextUtils.isEmpty(keyword)) {
                questionText.setText(StringUtils.fromHtml(title));
            } else {
                questionText.setText(StringUtils.highlight(title,keyword));
            }
            // Visibility is set in both branches because holders are reused; a row with no
            // description must hide text left over from an earlier row.
            if (TextUtils.isEmpty(bean.getDescription())) {
                answerText.setVisibility(View.GONE);
            } else {
                answerText.setVisibility(View.VISIBLE);
                answerText.setText(StringUtils.fromHtml(bean.getDescription()));
            }
            // 置顶
            topBadge.setVisibility(bean.getIstop() == 1 ? View.VISIBLE : View.GONE);
            replyCountText.setText(String.valueOf(bean.getReplys()));
            goodCountText.setText(String.valueOf(bean.getGoodpost()));
            badCountText.setText(String.valueOf(bean.getBadpost()));
            timeText.setText(bean.getPublishDateStr());
        }
    }
}
