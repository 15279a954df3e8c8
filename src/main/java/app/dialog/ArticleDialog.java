/*
 * Builds a popup window that shows a list of ArticleBean items in a RecyclerView backed by
 * SearchTypeAdapter. The Builder creates the list, sets its decoration and background, and
 * registers itself as the adapter's click listener. Callers then chain setArticles, setFilter,
 * setDismissOnItemClick and setOnItemClickListener. On a click, onItemClick optionally dismisses
 * the popup and then forwards the popup, position and adapter item to the ListPopup.OnListener.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.Nullable;

import app.index.adapter.SearchTypeAdapter;
import com.talretix.control.help.DeflateItemDecoration;

import com.talretix.control.bean.ArticleBean;
import com.hjq.demo.R;

import java.util.List;

import com.hjq.base.BaseAdapter;
import com.hjq.base.BasePopupWindow;
import com.hjq.demo.ui.popup.ListPopup;
import com.hjq.demo.other.ArrowDrawable;

/**
 *    desc   : 文章列表弹窗
 */
public final class ArticleDialog {

    public interface Callback<T> {

        void onItemSelected(BasePopupWindow dialog, int position, T data);
    }

    public static final class Builder
            extends BasePopupWindow.Builder<Builder>
            implements BaseAdapter.OnItemClickListener {

        // 列表适配器对象
        private final SearchTypeAdapter adapter;

        // 点击子条目后是否关闭对话框
        private boolean dismissOnItemClick = false;
        // 列表项点击监听
        @Nullable
        private ListPopup.OnListener listener;

        public Builder(Context context) {
            super(context);

            RecyclerView recyclerView = new RecyclerView(context);
            // Wrap-content in both directions lets the popup size itself to the list contents.
            recyclerView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            setContentView(recyclerView);

            adapter = new SearchTypeAdapter(context);
            // Routes row clicks from the adapter into this Builder's onItemClick.
            adapter.setOnItemClickListener(this);
            recyclerView.setAdapter(adapter);

            recyclerView.addItemDecoration(new DeflateItemDecoration(1, 1, androidx.core.content.ContextCompat.getColor(getContext(), R.color.bg_color_f123)));

            // The arrow drawable is applied to the RecyclerView itself, so its shadow (sized from
            // the dp_4 dimension) and background surround the list.
            new ArrowDrawable.Builder(context)
                .setArrowHeight(0)
                .setArrowOrientation(48)
                .setArrowGravity(17)
                .setShadowSize((int) getResources().getDimension(com.hjq.base.R.dimen.dp_4))
                .setBackgroundColor(-1)
                .apply(recyclerView);
        }

        public List<ArticleBean> getArticles() {
            return adapter.getData();
        }

        public Builder setDismissOnItemClick(boolean dismiss) {
            dismissOnItemClick = dismiss;
            return this;
        }

        public Builder setFilter(String keyword) {
            adapter.setKeyword(keyword);
            return this;
        }

        /**
         * Takes a raw List, so element types are not checked here; mismatches surface only when
         * the adapter uses the items.
         */
        public Builder setArticles(List list) {
            adapter.setData(list);
            return this;
        }

        public Builder setOnItemClickListener(ListPopup.OnListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            // Dismissal happens before the listener check, so the popup still closes when no
            // listener is set, and any listener runs after dismiss.
            if (dismissOnItemClick) {
                dismiss();
            }
            if (listener == null) {
                return;
            }
            // The item comes from adapter.getItem at the clicked position, so it reflects the
            // adapter's current data.
            listener.onSelected(getPopupWindow(), position, adapter.getItem(position));
        }
    }
}
