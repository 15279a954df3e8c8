/*
 * Adapter for a row of text tabs that keeps a selected index. It colours that tab with
 * text_color_yellow and the others with text_color_333. Taps come back to the adapter, which asks
 * OnTabListener and rebinds when the switch is accepted. setSelectedPosition also lets outside
 * code move the highlight without a tap.
 */
package com.hjq.demo.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.hjq.demo.R;
import com.hjq.demo.app.AppAdapter;

/** Row of text tabs above a pager: the selected tab is highlighted; a tap asks the listener to switch. */
public final class TabAdapter extends AppAdapter<String> implements BaseAdapter.OnItemClickListener {

    private int mSelectedPosition;
    private OnTabListener mListener;

    public TabAdapter(Context context) {
        super(context);
        setOnItemClickListener(this);
    }

    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TabViewHolder();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // A layout manager set by the caller is kept; otherwise the tabs are laid out as a
        // horizontal row.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        }
        super.onAttachedToRecyclerView(recyclerView);
    }

    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        // Rebinds every tab so the previously selected one loses its colour.
        notifyDataSetChanged();
    }

    public void setOnTabListener(OnTabListener listener) {
        mListener = listener;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // A tap on a different tab switches when there is no listener or when the listener returns
        // true.
        if (position != mSelectedPosition && (mListener == null || mListener.onTabSelected(recyclerView, position))) {
            setSelectedPosition(position);
        }
    }

    private final class TabViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        /**
         * Field initialisers run after the super constructor returns, so the item layout is
         * already inflated when this lookup runs.
         */
        private final TextView mTitleView = findViewById(R.id.tv_title);

        TabViewHolder() {
            super(R.layout.fc_item_tab);
        }

        @Override
        public void onBindView(int position) {
            mTitleView.setText(getItem(position));
            mTitleView.setTextColor(ContextCompat.getColor(getContext(),
                    position == mSelectedPosition ? R.color.text_color_yellow : R.color.text_color_333));
        }
    }

    public interface OnTabListener {

        /**
         * Returning true accepts the tap and moves the highlight.
         */
        boolean onTabSelected(RecyclerView recyclerView, int position);
    }
}
