/*
 * Shows a list of QuestionBean items, one row per item, with each row's title and publish date.
 * onCreateViewHolder makes a QuestionViewHolder, and that holder fills two text views when it is
 * bound.
 */
package app.question.bank;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.base.BaseAdapter;
import com.hjq.demo.app.AppAdapter;

import com.talretix.control.bean.QuestionBean;
import com.hjq.demo.R;

/**
 * 题库列表适配器
 */
public final class QuestionAdapter extends AppAdapter<QuestionBean> {

    /**
     * Each row is bound by QuestionViewHolder below, from the list held by AppAdapter.
     */
    public QuestionAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public QuestionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new QuestionViewHolder();
    }

    public final class QuestionViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder{

        private final TextView titleView;
        private final TextView timeView;

        /**
         * The two text views are looked up once, when the holder is made. After that, onBindView
         * only sets text on rows that are reused.
         */
        private QuestionViewHolder() {
            super(R.layout.fc_ques_bank_item);
            titleView = findViewById(R.id.tv_q);
            timeView = findViewById(R.id.tv_time);
        }

        @Override
        public void onBindView(int position) {
            QuestionBean item = getItem(position);
            titleView.setText(item.getTitle());
            timeView.setText(item.getPubdate());
        }
    }
}
