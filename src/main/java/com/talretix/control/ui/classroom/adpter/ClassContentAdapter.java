/*
 * Shows a vertical list of categories, where each row has the category title and a nested list of
 * that category's articles drawn by ClassContentChildAdapter. Each row holder builds its own
 * nested list and child adapter once, in its constructor. Binding a row only hands the category's
 * child list to that adapter. A tap on a nested article sends the article's id to the listener
 * given through setChildAdapterListener, which must be set before the first tap because the click
 * handler calls it directly.
 */
package com.talretix.control.ui.classroom.adpter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talretix.control.bean.ArticleCategoryBean;
import com.hjq.demo.R;
import com.hjq.demo.app.AppAdapter;
import com.hjq.demo.other.DoubleClickHelper;
import com.hjq.widget.layout.WrapRecyclerView;

/**
 * 分类内容列表，每个分类下嵌套文章列表
 */
public final class ClassContentAdapter extends AppAdapter<ArticleCategoryBean> {

    public ClassContentAdapter(Context context) {
        super(context);
    }

    public interface ChildAdapterListener {
        void onItemClick(String id);
    }

    /**
     * One listener shared by every row; each holder's click handler reads this field at tap time,
     * so setting it later still reaches existing rows.
     */
    ChildAdapterListener mChildAdapterListener;

    public void setChildAdapterListener(ChildAdapterListener childAdapterListener) {
        mChildAdapterListener = childAdapterListener;
    }

    @NonNull
    @Override
    public ClassContentAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ClassContentAdapter.ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {
        private final TextView mTvName;
        private final WrapRecyclerView mRvChild;
        private final ClassContentChildAdapter mChildAdapter;

        private ViewHolder() {
            super(R.layout.fc_item_class_content);
            mTvName = findViewById(R.id.tv_name);
            mRvChild = findViewById(R.id.rv_content_child_list);
            // Views added to the nested list without their own layout params get full parent width
            // and wrapped height, so each article row spans the category row.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
                @Override
                public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                    return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            };
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            mRvChild.setLayoutManager(layoutManager);

            // The constructor runs once per holder, so each nested list gets exactly one separator
            // footer, kept across rebinds.
            mRvChild.addFooterView(R.layout.fc_layout_line);

            mChildAdapter = new ClassContentChildAdapter(getContext());
            mChildAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {
                // Returns early when DoubleClickHelper.isOnDoubleClick(500) reports true, so that
                // tap sends no id.
                if (DoubleClickHelper.isOnDoubleClick(500)) return;
                // The position is within this row's child adapter, so the id comes from whichever
                // category list was last bound to this holder.
                String id = mChildAdapter.getItem(position).getId();
                mChildAdapterListener.onItemClick(id);
            });

            mRvChild.setAdapter(mChildAdapter);
        }

        @Override
        public void onBindView(int position) {
            ArticleCategoryBean item = getItem(position);
            // The same adapter is set again before its data is replaced, so a recycled row shows
            // the newly bound category's articles rather than the previous ones.
            mRvChild.setAdapter(mChildAdapter);
            mChildAdapter.setData(item.getChildList());
            mTvName.setText(item.getTitle());
            // Stores the row's adapter position on the title view as a tag.
            mTvName.setTag(position);
        }


    }
}
