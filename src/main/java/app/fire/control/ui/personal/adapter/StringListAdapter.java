/*
 * Shows plain strings in the fc_rank_qa_item layout, the same row layout the question list uses.
 * The holder looks up all of the row's views, but onBindView writes only the string at each
 * position into the tv_q view. The other views keep whatever the layout gives them.
 */
package app.fire.control.ui.personal.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.demo.app.AppAdapter;

import com.hjq.demo.R;

/**
 * 字符串列表
 */
public final class StringListAdapter extends AppAdapter<String> {

    public StringListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public StringViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StringViewHolder();
    }

    public final class StringViewHolder extends ViewHolder {
        //   头像
        private final ImageView writerAvatar;
        //   asker 名称
        private final TextView questionerName;
        //   问题 标题
        private final TextView contentText;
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

        private StringViewHolder() {
            super(R.layout.fc_rank_qa_item);
            writerAvatar = findViewById(R.id.iv_writer);
            questionerName = findViewById(R.id.tv_q_name);
            contentText = findViewById(R.id.tv_q);
            answerText = findViewById(R.id.tv_a);
            topBadge = findViewById(R.id.tv_istop);
            replyCountText = findViewById(R.id.tv_answer);
            goodCountText = findViewById(R.id.tv_good_post);
            badCountText = findViewById(R.id.tv_bad_post);
            timeText = findViewById(R.id.tv_time);

        }

        @Override
        public void onBindView(int position) {
            // The string is set as plain text, with no HTML rendering or highlighting.
            contentText.setText(getItem(position));
        }
    }
}
