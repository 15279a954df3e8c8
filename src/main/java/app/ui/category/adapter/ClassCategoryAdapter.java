/*
 * Shows article categories as sections, each with the category title above a nested vertical list
 * of its child articles. Each holder owns one ArticleAdapter and a line footer. Tapping a child
 * article reports that article's id through the OnCategoryClickListener given to setListener, and
 * taps within 500 ms of the previous one are dropped. The listener must be set before any child
 * article is tapped, because the click handler calls it directly.
 */
package app.ui.category.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.hjq.demo.app.AppAdapter;
import com.hjq.demo.util.ClickUtils;

import com.talretix.control.bean.ArticleCategoryBean;
import com.hjq.demo.R;
import com.hjq.widget.layout.WrapRecyclerView;

/**
 *    desc   : 分类 适配器
 */
public final class ClassCategoryAdapter extends AppAdapter<ArticleCategoryBean> {

    public OnCategoryClickListener listener;

    public ClassCategoryAdapter(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CategoryViewHolder();
    }

    public interface OnCategoryClickListener{
        void onCategorySelected(String id);
    }

    public void setListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    public final class CategoryViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final TextView nameView;
        private final WrapRecyclerView childList;
        private final ArticleAdapter childAdapter;

        private CategoryViewHolder() {
            super(R.layout.fc_item_class_content);

            nameView = findViewById(R.id.tv_name);
            childList = findViewById(R.id.rv_content_child_list);

            // Default layout params are replaced with full width and wrap-content height, so child
            // rows fill the width of the nested list.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext()) {
                @Override
                public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                    return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            };

            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            childList.setLayoutManager(linearLayoutManager);

            // The footer is added only once, at construction, so every section ends with the line
            // layout after its articles.
            childList.addFooterView(R.layout.fc_layout_line);

            childAdapter = new ArticleAdapter(getContext());
            childAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                    // 防止快速点击
                    if (ClickUtils.isFastClick(500)) {
                        return;
                    }
                    // Here position indexes this section's child adapter, so the reported id is
                    // the tapped article's id, not the category's.
                    listener.onCategorySelected(childAdapter.getItem(position).getId());
                }
            });
            childList.setAdapter(childAdapter);
        }

        @Override
        public void onBindView(int position) {
            ArticleCategoryBean itemData = getItem(position);
            childList.setAdapter(childAdapter);
            // Holders are reused across categories, so setData replaces the child adapter's
            // articles with this category's child list.
            childAdapter.setData(itemData.getChildList());
            nameView.setText(itemData.getTitle());
            nameView.setTag(position);
        }
    }
}
