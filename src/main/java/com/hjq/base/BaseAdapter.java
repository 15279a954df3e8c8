/*
 * Adapter base whose ViewHolders inflate their own layout, bind by position and route clicks.
 * Listeners are stored on the adapter. Each holder registers itself as the click and long-click
 * handler for its item view and for every child id registered when it is built. It then maps
 * clicks back to an adapter position that stays correct under a header offset.
 * onAttachedToRecyclerView records the list and supplies a vertical linear layout manager when
 * none is set.
 */
package com.hjq.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView adapter whose holders inflate their own layout and bind by position; reports item
 * clicks, long clicks and clicks on child views by id.
 */
public abstract class BaseAdapter<VH extends BaseAdapter<?>.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final Context mContext;
    /**
     * Set while the adapter is attached and null after detach; it is passed to every listener and
     * used as the parent when inflating.
     */
    private RecyclerView mRecyclerView;
    private OnItemClickListener mItemClickListener;
    private OnItemLongClickListener mItemLongClickListener;
    /**
     * Maps a child view id to its listener; the map is created on the first registration.
     */
    private SparseArray<OnChildClickListener> mChildClickListeners;

    public BaseAdapter(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * For example, with one header, adapter position 2 sits at layout position 3, so the stored
     * offset is 1.
     */
    @Override
    public void onBindViewHolder(VH holder, int position) {
        // a header-wrapping adapter binds with a shifted position: keep the shift for clicks
        holder.mPositionOffset = holder.getLayoutPosition() - position;
        holder.onBindView(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        if (recyclerView.getLayoutManager() == null) {
            // A layout manager that is already set is kept.
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = null;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mItemLongClickListener = listener;
    }

    /**
     * Only holders constructed after this call wire the child view; holders built earlier ignore
     * the id.
     */
    public void setOnChildClickListener(int id, OnChildClickListener listener) {
        if (mChildClickListeners == null) {
            mChildClickListeners = new SparseArray<>();
        }
        mChildClickListeners.put(id, listener);
    }

    public abstract class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {

        int mPositionOffset;

        public ViewHolder(int layoutId) {
            // Inflates against the attached list to get layout params, without adding the view to
            // it.
            this(LayoutInflater.from(mContext).inflate(layoutId, mRecyclerView, false));
        }

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            if (mChildClickListeners != null) {
                for (int i = 0; i < mChildClickListeners.size(); i++) {
                    // Ids that are not present in this layout are skipped.
                    View child = findViewById(mChildClickListeners.keyAt(i));
                    if (child != null) {
                        child.setOnClickListener(this);
                    }
                }
            }
        }

        /** Binds the item at this position. */
        public void onBindView(int position) {
        }

        public final int getViewHolderPosition() {
            // For example, layout position 3 minus an offset of 1 gives adapter position 2.
            return getLayoutPosition() - mPositionOffset;
        }

        public final <V extends View> V findViewById(int id) {
            return itemView.findViewById(id);
        }

        @Override
        public void onClick(View view) {
            int position = getViewHolderPosition();
            // A negative position comes from a holder without a layout position, and the click is
            // ignored.
            if (position < 0) {
                return;
            }
            // Clicks on the item view go to the item listener; clicks on other views are looked up
            // by view id among the child listeners.
            if (view == itemView) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(mRecyclerView, view, position);
                }
            } else if (mChildClickListeners != null && mChildClickListeners.get(view.getId()) != null) {
                mChildClickListeners.get(view.getId()).onChildClick(mRecyclerView, view, position);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            int position = getViewHolderPosition();
            // Returns false when no listener is set or the position is negative, which leaves the
            // long press unconsumed.
            return position >= 0 && mItemLongClickListener != null
                    && mItemLongClickListener.onItemLongClick(mRecyclerView, view, position);
        }
    }

    public interface OnItemClickListener {

        void onItemClick(RecyclerView recyclerView, View itemView, int position);
    }

    public interface OnItemLongClickListener {

        boolean onItemLongClick(RecyclerView recyclerView, View itemView, int position);
    }

    public interface OnChildClickListener {

        void onChildClick(RecyclerView recyclerView, View childView, int position);
    }
}
