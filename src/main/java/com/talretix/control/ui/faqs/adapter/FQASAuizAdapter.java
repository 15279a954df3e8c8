/*
 * Binds plain String items into the same fc_rank_qa_item row layout used by the question adapter.
 * The holder looks up all nine views of that layout, but binding only writes the string into the
 * question view. The avatar, name, description, pinned tag, counts and time keep whatever the
 * layout defines, and the answer block is not hidden here.
 */
package com.talretix.control.ui.faqs.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.demo.R;
import com.hjq.demo.app.AppAdapter;

/**
 * 快问快答适配器
 */
public final class FQASAuizAdapter extends AppAdapter<String> {

    public FQASAuizAdapter(Context context) {
        super(context);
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
        }

        @Override
        public void onBindView(int position) {

            // The string is set as plain text with no HTML parsing or keyword highlighting.
            mTvQ.setText(getItem(position));
        }

    }
}
