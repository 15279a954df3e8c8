/*
 * Renders a mixed feed in which each item's numeric type picks the row layout. getItemViewType
 * turns the item type into a view type, and onCreateViewHolder turns that view type into a holder,
 * so the two methods must agree on every value. Most holders put the title into tv_rules and hide
 * tv_position. QaHolder and BlogHolder fill an avatar, a name, three counters and a time.
 * LoopViewHolder hands the item's article list to a LoopListView.
 */
package app.index.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.util.ImageLoader;

import com.talretix.control.http.api.IndexApi;
import com.talretix.control.widget.LoopListView;
import com.hjq.demo.R;

import com.hjq.demo.app.AppAdapter;

public final class IndexAdapter extends AppAdapter<IndexApi.IndexBean> {

    public IndexAdapter(Context context) {
        super(context);
    }

    /**
     * Maps item types 1 to 9 onto view types 0 to 8, shifting each down by one. Type 0 maps to 100
     * and any other value maps to 10. For example, type 5 gives 4 (BlogHolder), type 0 gives 100
     * (LoopViewHolder), and type 12 or -1 gives 10.
     */
    @Override
    public int getItemViewType(int position) {
        // Reads straight from the data list, so the position must be a valid index into it.
        IndexApi.IndexBean item = getData().get(position);
        int type = item.getType();
        if (type == 1) {
            return 0;
        }
        if (type == 2) {
            return 1;
        }
        if (type == 3) {
            return 2;
        }
        if (type == 4) {
            return 3;
        }
        if (type == 5) {
            return 4;
        }
        if (type == 6) {
            return 5;
        }
        if (type == 7) {
            return 6;
        }
        if (type == 8) {
            return 7;
        }
        if (type == 9) {
            return 8;
        }
        // Type 0 cannot map to view type 0, because item type 1 already uses that value, so it
        // gets the distinct value 100.
        if (type == 0) {
            return 100;
        } else {
            // All unrecognized types share 10 so that they still receive a holder.
            return 10;
        }
    }

    /**
     * Each branch must match a value that getItemViewType returns. The parent is not used, because
     * each holder passes its own layout resource to the base constructor.
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new RulesHolder();
        }
        if (viewType == 1) {
            return new HeadlineHolder();
        }
        if (viewType == 2) {
            return new ProcessHolder();
        }
        if (viewType == 3) {
            return new QaHolder();
        }
        if (viewType == 4) {
            return new BlogHolder();
        }
        if (viewType == 5) {
            return new ListSubjectHolder();
        }
        if (viewType == 6) {
            return new RuleHolder();
        }
        if (viewType == 7) {
            return new PositionRuleHolder();
        }
        // View type 8 (item type 9) builds the same SubjectHolder as the fallback below.
        if (viewType == 8) {
            return new SubjectHolder();
        }
        if (viewType == 100) {
            return new LoopViewHolder();
        } else {
            // View type 10, and any value not matched above, falls back to SubjectHolder, so
            // unknown item types render as a plain title row.
            return new SubjectHolder();
        }
    }

    /**
     * Hides the position label whatever position is passed. GONE also removes the space the label
     * would take in the layout.
     */
    private void hidePosition(int position, TextView positionView) {
        positionView.setVisibility(View.GONE);
    }

    /**
     * 规则
     */
    public final class RulesHolder extends ViewHolder {

        private final TextView positionView;
        private final TextView rulesView;

        private RulesHolder() {
            super(R.layout.fc_main_rules_item);
            positionView = findViewById(R.id.tv_position);
            rulesView = findViewById(R.id.tv_rules);
        }

        /**
         * Used for item type 1 through view type 0. It sets the title and then hides the position
         * label.
         */
        @Override
        public void onBindView(int position) {
            IndexApi.IndexBean bean = getItem(position);
            rulesView.setText(bean.getTitle());
            hidePosition(position, positionView);
        }
    }

    /**
     * Handles item type 2. It binds the same way as RulesHolder but uses the fc_main_headline_item
     * layout.
     */
    public final class HeadlineHolder extends ViewHolder {

        private final TextView positionView;
        private final TextView rulesView;

        private HeadlineHolder() {
            super(R.layout.fc_main_headline_item);
            positionView = findViewById(R.id.tv_position);
            rulesView = findViewById(R.id.tv_rules);
        }

        @Override
        public void onBindView(int position) {
            IndexApi.IndexBean bean = getItem(position);
            rulesView.setText(bean.getTitle());
            hidePosition(position, positionView);
        }
    }

    /**
     * Handles item type 3. It shares the fc_main_subject_item layout and the title-only binding
     * with ListSubjectHolder, RuleHolder, PositionRuleHolder and SubjectHolder, so a change to
     * that layout affects all five.
     */
    public final class ProcessHolder extends ViewHolder {

        private final TextView positionView;
        private final TextView rulesView;

        private ProcessHolder() {
            super(R.layout.fc_main_subject_item);
            positionView = findViewById(R.id.tv_position);
            rulesView = findViewById(R.id.tv_rules);
        }

        @Override
        public void onBindView(int position) {
            IndexApi.IndexBean bean = getItem(position);
            rulesView.setText(bean.getTitle());
            hidePosition(position, positionView);
        }
    }

    /**
     * Handles item type 4. The row shows an avatar, the title, the nickname, reply, good and bad
     * counts, and the publish date string, all looked up from fc_main_qa_item.
     */
    public final class QaHolder extends ViewHolder {

        private final ImageView avatarView;
        private final TextView titleView;
        private final TextView nameView;
        private final TextView replyView;
        private final TextView goodView;
        private final TextView badView;
        private final TextView timeView;


        private QaHolder() {
            super(R.layout.fc_main_qa_item);
            avatarView = findViewById(R.id.iv_avatar_q);
            titleView = findViewById(R.id.tv_q);
            nameView = findViewById(R.id.tv_q_name);
            replyView = findViewById(R.id.tv_reply);
            goodView = findViewById(R.id.tv_good_post);
            badView = findViewById(R.id.tv_bad_post);
            timeView = findViewById(R.id.tv_time);
        }

        @Override
        public void onBindView(int position) {
            IndexApi.IndexBean bean = getItem(position);
            ImageLoader.load(avatarView, bean.getFace());
            titleView.setText(bean.getTitle());
            nameView.setText(bean.getNickname());
            // String.valueOf is needed here. Passing an int to TextView.setText would look it up
            // as a string resource id instead of showing the number.
            replyView.setText(String.valueOf(bean.getReplys()));
            goodView.setText(String.valueOf(bean.getGood()));
            badView.setText(String.valueOf(bean.getBad()));
            timeView.setText(bean.getPublishDateStr());
        }
    }

    /**
     * Handles item type 5. It binds the same seven fields through the same ids as QaHolder but
     * uses fc_main_blogs_item, so both layouts must declare every one of those ids.
     */
    public final class BlogHolder extends ViewHolder {

        private final ImageView avatarView;
        private final TextView titleView;
        private final TextView nameView;
        private final TextView replyView;
        private final TextView goodView;
        private final TextView badView;
        private final TextView timeView;

        private BlogHolder() {
            super(R.layout.fc_main_blogs_item);
            avatarView = findViewById(R.id.iv_avatar_q);
            titleView = findViewById(R.id.tv_q);
            nameView = findViewById(R.id.tv_q_name);
            replyView = findViewById(R.id.tv_reply);
            goodView = findViewById(R.id.tv_good_post);
            badView = findViewById(R.id.tv_bad_post);
            timeView = findViewById(R.id.tv_time);
        }

        @Override
        public void onBindView(int position) {
            IndexApi.IndexBean bean = getItem(position);
            ImageLoader.load(avatarView, bean.getFace());
            titleView.setText(bean.getTitle());
            nameView.setText(bean.getNickname());
            replyView.setText(String.valueOf(bean.getReplys()));
            goodView.setText(String.valueOf(bean.getGood()));
            badView.setText(String.valueOf(bean.getBad()));
            timeView.setText(bean.getPublishDateStr());
        }
    }

    /**
     * Handles item type 6, with a title-only binding on fc_main_subject_item.
     */
    public final class ListSubjectHolder extends ViewHolder {

        private final TextView positionView;
        private final TextView rulesView;

        private ListSubjectHolder() {
            super(R.layout.fc_main_subject_item);
            positionView = findViewById(R.id.tv_position);
            rulesView = findViewById(R.id.tv_rules);
        }

        @Override
        public void onBindView(int position) {
            IndexApi.IndexBean bean = getItem(position);
            rulesView.setText(bean.getTitle());
            hidePosition(position, positionView);
        }
    }

    /**
     * Handles item type 7, with the same layout and binding as ListSubjectHolder.
     */
    public final class RuleHolder extends ViewHolder {

        private final TextView positionView;
        private final TextView rulesView;

        private RuleHolder() {
            super(R.layout.fc_main_subject_item);
            positionView = findViewById(R.id.tv_position);
            rulesView = findViewById(R.id.tv_rules);
        }

        @Override
        public void onBindView(int position) {
            IndexApi.IndexBean bean = getItem(position);
            rulesView.setText(bean.getTitle());
            hidePosition(position, positionView);
        }
    }

    /**
     * Handles item type 8, again with the same layout and binding and with its position label
     * hidden.
     */
    public final class PositionRuleHolder extends ViewHolder {

        private final TextView positionView;
        private final TextView rulesView;

        private PositionRuleHolder() {
            super(R.layout.fc_main_subject_item);
            positionView = findViewById(R.id.tv_position);
            rulesView = findViewById(R.id.tv_rules);
        }

        @Override
        public void onBindView(int position) {
            IndexApi.IndexBean bean = getItem(position);
            rulesView.setText(bean.getTitle());
            hidePosition(position, positionView);
        }
    }


    /**
     * Built for item type 9 and for every unrecognized type, which makes it the default row.
     */
    public final class SubjectHolder extends ViewHolder {

        private final TextView positionView;
        private final TextView rulesView;

        private SubjectHolder() {
            super(R.layout.fc_main_subject_item);
            positionView = findViewById(R.id.tv_position);
            rulesView = findViewById(R.id.tv_rules);
        }

        @Override
        public void onBindView(int position) {
            IndexApi.IndexBean bean = getItem(position);
            rulesView.setText(bean.getTitle());
            hidePosition(position, positionView);
        }
    }

    /**
     * Handles item type 0 (view type 100). It shows no title of its own and passes the item's
     * nested article list to the LoopListView under id LoopListView in fc_main_zhuan_item.
     */
    public final class LoopViewHolder extends ViewHolder {

        private final LoopListView loopView;

        private LoopViewHolder() {
            super(R.layout.fc_main_zhuan_item);
            loopView = findViewById(R.id.LoopListView);
        }

        @Override
        public void onBindView(int position) {
            IndexApi.IndexBean bean = getItem(position);
            loopView.setArticles(bean.getArticleList());
        }
    }
}
