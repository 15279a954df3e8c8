/*
 * Shows only the title of each ArticleBean in the fc_item_qa_line layout. The holder finds the
 * title view once, and onBindView sets it as plain text for each position.
 */
package app.fire.control.ui.personal.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.demo.app.AppAdapter;

import com.talretix.control.bean.ArticleBean;
import com.hjq.demo.R;

/**
 * 标题列表
 */
public final class TitleListAdapter extends AppAdapter<ArticleBean> {


    public TitleListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public TitleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TitleViewHolder();
    }

    public final class TitleViewHolder extends ViewHolder {

        private final TextView titleText;

        private TitleViewHolder() {
            super(R.layout.fc_item_qa_line);
            titleText = findViewById(R.id.tv_title);

        }

        @Override
        public void onBindView(int position) {
            ArticleBean bean = getItem(position);
            titleText.setText(bean.getTitle());

        }
    }
}
