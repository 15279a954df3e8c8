/*
 * Lists article categories and marks one of them as selected. Each row shows the category title
 * converted by StringUtils.fromHtml. The row whose position equals selectedIndex gets the yellow
 * text color and every other row gets the 333 color.
 */
package app.index.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.util.StringUtils;

import com.talretix.control.bean.ArticleCategoryBean;
import com.hjq.demo.R;

import com.hjq.demo.app.AppAdapter;

public final class HeadLineCategoryAdapter extends AppAdapter<ArticleCategoryBean> {
    public int selectedIndex;

    public HeadLineCategoryAdapter(Context context) {
        super(context);
        // Positions start at 0, so -1 matches no row and nothing is highlighted until a selection
        // is made.
        selectedIndex = -1;
    }

    @NonNull
    @Override
    public CategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CategoryHolder();
    }

    public void setSelectedIndex(int selectedIndex) {
        // Rebinds every row so that the previously selected row and the new one both pick up their
        // colors. Writing the public field directly skips this refresh.
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }


    public final class CategoryHolder extends ViewHolder {
        private final TextView titleView;

        private CategoryHolder() {
            super(R.layout.fc_item_head_line);
            titleView = findViewById(R.id.tv_title);
        }

        @Override
        public void onBindView(int position) {
            ArticleCategoryBean bean = getItem(position);
            titleView.setText(StringUtils.fromHtml(bean.getTitle()));
            // With selectedIndex 2, only the row at position 2 turns yellow. Both branches set a
            // color because a reused holder may still carry the yellow from an earlier row.
            if (selectedIndex == position) {
                titleView.setTextColor(ContextCompat.getColor(HeadLineCategoryAdapter.this.getContext(), R.color.text_color_yellow));
            } else {
                titleView.setTextColor(ContextCompat.getColor(HeadLineCategoryAdapter.this.getContext(), R.color.text_color_333));
            }
        }
    }
}
