/*
 * Adapter for the bottom navigation row that keeps one selected index. Item clicks come back to
 * the adapter itself. It asks OnNavigationListener whether to switch and, if allowed, rebinds
 * every item so the selected entry's icon and title carry the selected state.
 */
package com.hjq.demo.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.hjq.demo.R;
import com.hjq.demo.app.AppAdapter;

/**
 * The main screen's bottom navigation: one entry per page, the selected one highlighted.
 */
public final class NavigationAdapter extends AppAdapter<NavigationAdapter.MenuItem>
        implements BaseAdapter.OnItemClickListener {

    /**
     * Index of the highlighted entry, starting at the first.
     */
    private int selectedPosition = 0;
    private OnNavigationListener listener;

    public NavigationAdapter(Context context) {
        super(context);
        setOnItemClickListener(this);
    }

    @NonNull
    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // One span per item puts all entries in a single row of equal-width cells. The span count
        // is read when the adapter is attached, so items should already be set by then. Math.max
        // keeps it at least 1, since a grid needs one span or more.
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), Math.max(1, getItemCount())));
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Rebinds every row because both the old and the new entry change their look.
        notifyDataSetChanged();
    }

    public void setOnNavigationListener(OnNavigationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Tapping the current entry does nothing and never reaches the listener.
        if (selectedPosition == position) {
            return;
        }
        // With no listener every switch is accepted. A listener returning false keeps the old
        // selection.
        if (listener == null || listener.onNavigationItemSelected(position)) {
            setSelectedPosition(position);
        }
    }

    private final class ViewHolder extends BaseAdapter<?>.ViewHolder {

        private final ImageView iconView;
        private final TextView titleView;

        private ViewHolder() {
            super(R.layout.main_navigation_item);
            iconView = findViewById(R.id.iv_main_navigation_icon);
            titleView = findViewById(R.id.tv_main_navigation_title);
        }

        @Override
        public void onBindView(int position) {
            iconView.setImageDrawable(getItem(position).getDrawable());
            titleView.setText(getItem(position).getText());
            // The selected state lets selector drawables and colour lists in the item layout show
            // the highlight.
            iconView.setSelected(selectedPosition == position);
            titleView.setSelected(selectedPosition == position);
        }
    }

    public static class MenuItem {

        private final String text;
        private final Drawable drawable;

        public MenuItem(String text, Drawable drawable) {
            this.text = text;
            this.drawable = drawable;
        }

        public String getText() {
            return text;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }

    public interface OnNavigationListener {

        /**
         * Returns true to accept the switch.
         */
        boolean onNavigationItemSelected(int position);
    }
}
