/*
 * Renders a mixed home feed of IndexApi.IndexBean items using nine row holders. getItemViewType
 * turns each item's type field into a view type, onCreateViewHolder turns that view type into a
 * holder, and each holder's onBindView fills its layout from the item at its position. The
 * title-only holders share hideIndex to hide their position label. The Q&A and blog holders also
 * show an avatar, author, counts and a publish date.
 */
package com.talretix.control.ui.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talretix.control.http.api.IndexApi;
import app.util.ImageLoader;
import com.hjq.base.BaseAdapter;
import com.hjq.demo.R;
import com.hjq.demo.app.AppAdapter;

/**
 * 类描述：消防通  -首页
 */
public final class MainAdapter extends AppAdapter<IndexApi.IndexBean> {

    public MainAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the type through getData().get(position), so position must be inside the data
        // list.
        int type = getData().get(position).getType();

        // Maps item types 1 to 9 onto view types 0 to 8, each one less than its type. For example,
        // type 5 yields 4, which onCreateViewHolder turns into a BlogsHolder.
        if (type == 1) {
            return 0;//规范
        } else if (type == 2) {
            return 1; //头条
        } else if (type == 3) {
            return 2; //专题
        } else if (type == 4) {
            return 3; //问答
        } else if (type == 5) {
            return 4;//博客
        } else if (type == 6) {
            return 5;//教室
        } else if (type == 7) {
            return 6;//题库
        } else if (type == 8) {
            return 7;//sat
        } else if (type == 9) {
            return 8;//fpe
        }
        // Any other type, including 0 or a negative value, yields 10. No branch in
        // onCreateViewHolder matches 10, so such items end up in an FPEHolder.
        return 10;
    }


    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each branch must stay in step with the numbers returned by getItemViewType. Changing one
        // side alone would pair items with the wrong layout and binding.
        if (viewType == 0) {
            return new RuleHolder();
        } else if (viewType == 1) {
            return new HeadlineHolder();
        } else if (viewType == 2) {
            return new SubjectHolder();
        } else if (viewType == 3) {
            return new QAHolder();
        } else if (viewType == 4) {
            return new BlogsHolder();
        } else if (viewType == 5) {
            return new ClassRoomHolder();
        } else if (viewType == 6) {
            return new QuestionBankHolder();
        } else if (viewType == 7) {
            return new SatHolder();
        } else if (viewType == 8) {
            return new FPEHolder();
        }
        // Covers view type 10 and any other unmatched value, so this method always returns a
        // holder.
        return new FPEHolder();
    }

    /**
     * Title-only row on the shared fc_main_subject_item layout, reached for type 9 and for unknown
     * types. The SAT, question bank, classroom and subject holders bind the same two views in the
     * same way.
     */
    private final class FPEHolder extends AppAdapter<?>.ViewHolder {

        private final TextView tv_position;
        private final TextView mTvRules;

        private FPEHolder() {
            super(R.layout.fc_main_subject_item);
            // Both ids must exist in fc_main_subject_item. The views are looked up once here and
            // reused on every bind.
            tv_position = findViewById(R.id.tv_position);
            mTvRules = findViewById(R.id.tv_rules);
        }

        @Override
        public void onBindView(int position) {
            IndexApi.IndexBean item = getItem(position);
            mTvRules.setText(item.getTitle());
            // The position label is hidden on every bind, so a recycled view never shows it.
            hideIndex(position, tv_position);

        }
    }

    /**
     * SAT视频
     */
    private final class SatHolder extends AppAdapter<?>.ViewHolder {

        private final TextView tv_position;
        private final TextView mTvRules;

        /**
         * Same layout and bind steps as FPEHolder; only the route differs: type 8, view type 7.
         */
        private SatHolder() {
            super(R.layout.fc_main_subject_item);
            tv_position = findViewById(R.id.tv_position);
            mTvRules = findViewById(R.id.tv_rules);
        }

        @Override
        public void onBindView(int position) {
            IndexApi.IndexBean item = getItem(position);
            mTvRules.setText(item.getTitle());
            hideIndex(position, tv_position);

        }
    }

    /**
     * 题库
     */
    private final class QuestionBankHolder extends AppAdapter<?>.ViewHolder {

        private final TextView tv_position;
        private final TextView mTvRules;

        /**
         * Reached for type 7 (view type 6); same layout and binding as the other title-only
         * holders.
         */
        private QuestionBankHolder() {
            super(R.layout.fc_main_subject_item);
            tv_position = findViewById(R.id.tv_position);
            mTvRules = findViewById(R.id.tv_rules);
        }

        @Override
        public void onBindView(int position) {
            IndexApi.IndexBean item = getItem(position);
            mTvRules.setText(item.getTitle());
            hideIndex(position, tv_position);

        }
    }

    /**
     * 课，视频
     */
    private final class ClassRoomHolder extends AppAdapter<?>.ViewHolder {

        private final TextView tv_position;
        private final TextView mTvRules;

        /**
         * Reached for type 6 (view type 5); same layout and binding as the other title-only
         * holders.
         */
        private ClassRoomHolder() {
            super(R.layout.fc_main_subject_item);
            tv_position = findViewById(R.id.tv_position);
            mTvRules = findViewById(R.id.tv_rules);
        }

        @Override
        public void onBindView(int position) {
            IndexApi.IndexBean item = getItem(position);
            mTvRules.setText(item.getTitle());
            hideIndex(position, tv_position);

        }
    }

    /**
     * 博文
     */
    private final class BlogsHolder extends AppAdapter<?>.ViewHolder {

        private final ImageView iv_avatar_q;
        private final TextView mTvQ;
        private final TextView tv_q_name;
        private final TextView tv_reply;
        private final TextView tv_good_post;
        private final TextView tv_bad_post;
        private final TextView tv_time;

        /**
         * Blog row on fc_main_blogs_item, reached for type 5. It binds avatar, title, nickname,
         * reply, good and bad counts and the publish date string exactly as QAHolder does on its
         * own layout.
         */
        private BlogsHolder() {
            super(R.layout.fc_main_blogs_item);
            iv_avatar_q = findViewById(R.id.iv_avatar_q);
            mTvQ = findViewById(R.id.tv_q);
            tv_q_name = findViewById(R.id.tv_q_name);
            tv_reply = findViewById(R.id.tv_reply);
            tv_good_post = findViewById(R.id.tv_good_post);
            tv_bad_post = findViewById(R.id.tv_bad_post);
            tv_time = findViewById(R.id.tv_time);
        }

        @Override
        public void onBindView(int position) {
            IndexApi.IndexBean item = getItem(position);
            // The value from getFace is handed to ImageLoader.loadAvatar, which draws it into
            // iv_avatar_q.
            ImageLoader.loadAvatar(iv_avatar_q, item.getFace());
            mTvQ.setText(item.getTitle());
            tv_q_name.setText(item.getNickname());
            // Counts go through String.valueOf so the TextView receives text. Passing an int
            // straight to setText would select the resource-id overload instead.
            tv_reply.setText(String.valueOf(item.getReplys()));
            tv_good_post.setText(String.valueOf(item.getGood()));
            tv_bad_post.setText(String.valueOf(item.getBad()));
            tv_time.setText(item.getPublishDateStr());

        }
    }

    /**
     * 问答
     */
    private final class QAHolder extends AppAdapter<?>.ViewHolder {

        private final ImageView iv_avatar_q;
        private final TextView mTvQ;
        private final TextView tv_q_name;
        private final TextView tv_reply;
        private final TextView tv_good_post;
        private final TextView tv_bad_post;
        private final TextView tv_time;

        /**
         * Q&A row on fc_main_qa_item, reached for type 4 (view type 3). Its ids must match those
         * in fc_main_blogs_item, because the lookups are the same.
         */
        private QAHolder() {
            super(R.layout.fc_main_qa_item);
            iv_avatar_q = findViewById(R.id.iv_avatar_q);
            mTvQ = findViewById(R.id.tv_q);
            tv_q_name = findViewById(R.id.tv_q_name);
            tv_reply = findViewById(R.id.tv_reply);
            tv_good_post = findViewById(R.id.tv_good_post);
            tv_bad_post = findViewById(R.id.tv_bad_post);
            tv_time = findViewById(R.id.tv_time);
        }

        @Override
        public void onBindView(int position) {
            IndexApi.IndexBean item = getItem(position);
            ImageLoader.loadAvatar(iv_avatar_q, item.getFace());
            mTvQ.setText(item.getTitle());
            tv_q_name.setText(item.getNickname());
            tv_reply.setText(String.valueOf(item.getReplys()));
            tv_good_post.setText(String.valueOf(item.getGood()));
            tv_bad_post.setText(String.valueOf(item.getBad()));
            tv_time.setText(item.getPublishDateStr());

        }
    }

    /**
     * 专题
     */
    private final class SubjectHolder extends AppAdapter<?>.ViewHolder {

        private final TextView tv_position;
        private final TextView mTvRules;

        /**
         * Subject row for type 3 (view type 2), on the same fc_main_subject_item layout as the
         * other title-only holders.
         */
        private SubjectHolder() {
            super(R.layout.fc_main_subject_item);
            tv_position = findViewById(R.id.tv_position);
            mTvRules = findViewById(R.id.tv_rules);
        }

        @Override
        public void onBindView(int position) {
            IndexApi.IndexBean item = getItem(position);
            mTvRules.setText(item.getTitle());
            hideIndex(position, tv_position);

        }
    }

    /**
     * 头条
     */
    private final class HeadlineHolder extends AppAdapter<?>.ViewHolder {

        private final TextView tv_position;
        private final TextView mTvRules;

        private HeadlineHolder() {
            // Headline row for type 2 (view type 1). Its own fc_main_headline_item layout must
            // also contain tv_position and tv_rules.
            super(R.layout.fc_main_headline_item);
            tv_position = findViewById(R.id.tv_position);
            mTvRules = findViewById(R.id.tv_rules);
        }

        @Override
        public void onBindView(int position) {
            IndexApi.IndexBean item = getItem(position);
            mTvRules.setText(item.getTitle());
            hideIndex(position, tv_position);

        }
    }

    /**
     * Ignores position and always sets GONE, which removes the label from the layout instead of
     * leaving an empty gap.
     */
    private void hideIndex(int position, TextView tv_position) {
        tv_position.setVisibility(View.GONE);
    }

    /**
     * 规范
     */
    private final class RuleHolder extends AppAdapter<?>.ViewHolder {

        private final TextView tv_position;
        private final TextView mTvRules;

        private RuleHolder() {
            // Rule row for type 1 (view type 0), on fc_main_rules_item.
            super(R.layout.fc_main_rules_item);
            tv_position = findViewById(R.id.tv_position);
            mTvRules = findViewById(R.id.tv_rules);
        }

        @Override
        public void onBindView(int position) {
            IndexApi.IndexBean item = getItem(position);
            mTvRules.setText(item.getTitle());
            hideIndex(position, tv_position);

        }
    }
}
