/*
 * Binds a user's articles, given as ArticleBean rows, into the fc_item_qa_article layout with
 * title, description and publish date. The holder finds its three views once, and onBindView fills
 * them for each position.
 */
package app.fire.control.ui.personal.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.demo.app.AppAdapter;

import app.util.StringUtils;

import com.talretix.control.bean.ArticleBean;
import com.hjq.demo.R;

/**
 * 用户文章
 */
public final class ArticleListAdapter extends AppAdapter<ArticleBean> {


    public ArticleListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ArticleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ArticleViewHolder();
    }

    public final class ArticleViewHolder extends ViewHolder {

        private final TextView titleText;
        private final TextView descriptionText;
        private final TextView timeText;

        private ArticleViewHolder() {
            super(R.layout.fc_item_qa_article);
            titleText = findViewById(R.id.tv_title);
            descriptionText = findViewById(R.id.tv_des);
            timeText = findViewById(R.id.tv_time);

        }

        @Override
        public void onBindView(int position) {
            ArticleBean bean = getItem(position);
            // Only the description is rendered through StringUtils.fromHtml; the title and the
            // date are set as plain text.
            titleText.setText(bean.getTitle());
            descriptionText.setText(StringUtils.fromHtml(bean.getDescription()));
            timeText.setText(bean.getPublishDateStr());
        }
    }
}
