/*
 * Popup that lists search results. The Builder fills the popup with a RecyclerView backed by
 * RuleSearchAdapter, adds an item decoration and a white, shadowed ArrowDrawable background, and
 * forwards keywords and data to the adapter. On an item click it optionally dismisses, then hands
 * the popup, the position and the adapter item at that position to a ListPopup.OnListener.
 */
package com.talretix.control.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talretix.control.bean.ArticleBean;
import com.talretix.control.help.DeflateItemDecoration;
import com.talretix.control.ui.main.adapter.RuleSearchAdapter;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BasePopupWindow;
import com.hjq.demo.R;
import com.hjq.demo.other.ArrowDrawable;
import com.hjq.demo.ui.popup.ListPopup;

import java.util.List;

/**
 *    desc   : 列表选择菜单
 */
public final class FcRulePopup  {

    public interface OnListener<T> {

        /**
         * 选择条目时回调
         */
        void onSelected(BasePopupWindow popupWindow,int position, T data);

    }

    public static final class Builder
            extends BasePopupWindow.Builder<Builder>
            implements BaseAdapter.OnItemClickListener {

        private final RuleSearchAdapter mAdapter;
        private ListPopup.OnListener mListener;
        /**
         * Off by default, so the popup stays open after an item click unless setAutoDismiss(true)
         * is called.
         */
        private boolean mAutoDismiss = false;

        public Builder(Context context) {
            super(context);
            // The list is created in code rather than inflated, and it is sized to wrap its
            // content in both directions.
            RecyclerView recyclerView = new RecyclerView(context);
            recyclerView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            setContentView(recyclerView);
            mAdapter = new RuleSearchAdapter(context);
            mAdapter.setOnItemClickListener(this);
            recyclerView.setAdapter(mAdapter);
            recyclerView.addItemDecoration(new DeflateItemDecoration(1, 1,
                    ContextCompat.getColor(getContext(), R.color.bg_color_f123)));

            // Applies a white background with an arrow height of 0 and a shadow the size of the
            // dp_4 dimension to the list view.
            new ArrowDrawable.Builder(context)
                    .setArrowHeight(0)
                    .setArrowOrientation(Gravity.TOP)
                    .setArrowGravity(Gravity.CENTER)
                    .setShadowSize((int) getResources().getDimension(com.hjq.base.R.dimen.dp_4))
                    .setBackgroundColor(Color.WHITE)
                    .apply(recyclerView);
        }

        public Builder setList(List data) {
            mAdapter.setData(data);
            return this;
        }

        /**
         * Returns the adapter's data typed as ArticleBean items, while setList accepts a raw List,
         * so whatever setList receives is read back as ArticleBean.
         */
        public List<ArticleBean> getList() {
            return mAdapter.getData();
        }

        public Builder setKeywords(String s) {
            mAdapter.setKeywords(s);
            return this;
        }

        public Builder setAutoDismiss(boolean dismiss) {
            mAutoDismiss = dismiss;
            return this;
        }

        public Builder setListener(ListPopup.OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            if (mAutoDismiss) {
                dismiss();
            }

            // Dismissal, when enabled, has already happened; without a listener the click ends
            // here.
            if (mListener == null) {
                return;
            }
            mListener.onSelected(getPopupWindow(), position, mAdapter.getItem(position));
        }
    }
}
