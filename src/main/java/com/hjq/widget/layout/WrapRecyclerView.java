/*
 * Wraps any adapter in an inner adapter that puts header views before the real items and footer
 * views after them. setAdapter hands the real adapter to the wrapper and gives the wrapper to the
 * RecyclerView, while getAdapter returns the real one. Headers and footers get view types from two
 * reserved negative ranges, so onCreateViewHolder can tell them apart from real types. Change
 * notices from the real adapter are shifted by the header count before being passed on.
 */
package com.hjq.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** RecyclerView that shows header views above and footer views below its adapter's items. */
public final class WrapRecyclerView extends RecyclerView {

    /**
     * Header i gets view type HEADER_TYPE + i.
     */
    private static final int HEADER_TYPE = Integer.MIN_VALUE;
    /**
     * Footer i gets view type FOOTER_TYPE + i.
     */
    private static final int FOOTER_TYPE = Integer.MIN_VALUE + 1000;

    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<View> mFooterViews = new ArrayList<>();
    private final WrapAdapter mWrapAdapter = new WrapAdapter();

    public WrapRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        mWrapAdapter.setRealAdapter(adapter);
        // Null clears both the real adapter and the RecyclerView's adapter; otherwise the
        // RecyclerView always holds the wrapper.
        super.setAdapter(adapter == null ? null : mWrapAdapter);
    }

    @Override
    public Adapter getAdapter() {
        // Callers get back the adapter they set, not the wrapper.
        return mWrapAdapter.mRealAdapter;
    }

    public <V extends View> V addHeaderView(int id) {
        View view = LayoutInflater.from(getContext()).inflate(id, this, false);
        addHeaderView(view);
        // Unchecked cast: the caller chooses V, and a wrong choice fails where the returned value
        // is used.
        return (V) view;
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        // A full refresh is needed because every row after the new header moves down by one.
        mWrapAdapter.notifyDataSetChanged();
    }

    public <V extends View> V addFooterView(int id) {
        View view = LayoutInflater.from(getContext()).inflate(id, this, false);
        addFooterView(view);
        return (V) view;
    }

    public void addFooterView(View view) {
        mFooterViews.add(view);
        mWrapAdapter.notifyDataSetChanged();
    }

    public List<View> getHeaderViews() {
        return mHeaderViews;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private final class WrapAdapter extends Adapter<ViewHolder> {

        private Adapter mRealAdapter;

        // Forwards changes from the real adapter, with positions moved past the headers.
        private final AdapterDataObserver mObserver = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                notifyItemRangeChanged(start + mHeaderViews.size(), count);
            }

            @Override
            public void onItemRangeChanged(int start, int count, Object payload) {
                notifyItemRangeChanged(start + mHeaderViews.size(), count, payload);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                // With 2 headers, an insert at real position 3 is reported at row 5.
                notifyItemRangeInserted(start + mHeaderViews.size(), count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                notifyItemRangeRemoved(start + mHeaderViews.size(), count);
            }

            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                // Moves are reported as a full refresh.
                notifyDataSetChanged();
            }
        };

        void setRealAdapter(Adapter adapter) {
            // Setting the same adapter again keeps its single registration.
            if (mRealAdapter == adapter) {
                return;
            }
            if (mRealAdapter != null) {
                // Stops observing the old adapter so its changes no longer reach this list.
                mRealAdapter.unregisterAdapterDataObserver(mObserver);
            }
            mRealAdapter = adapter;
            if (adapter != null) {
                adapter.registerAdapterDataObserver(mObserver);
            }
        }

        private int realCount() {
            return mRealAdapter == null ? 0 : mRealAdapter.getItemCount();
        }

        @Override
        public int getItemCount() {
            // For example, 2 headers, 5 items and 1 footer give 8 rows.
            return mHeaderViews.size() + realCount() + mFooterViews.size();
        }

        @Override
        public int getItemViewType(int position) {
            int headers = mHeaderViews.size();
            if (position < headers) {
                return HEADER_TYPE + position;
            }
            if (position >= headers + realCount()) {
                // With 2 headers and 5 items, row 7 is footer 0, since 7 - 2 - 5 = 0.
                return FOOTER_TYPE + position - headers - realCount();
            }
            // With 2 headers, row 4 maps to real position 2.
            return mRealAdapter.getItemViewType(position - headers);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Header and footer types are decoded back into list indexes; any type outside both
            // ranges belongs to the real adapter.
            if (viewType >= HEADER_TYPE && viewType < HEADER_TYPE + mHeaderViews.size()) {
                return new FixedHolder(mHeaderViews.get(viewType - HEADER_TYPE));
            }
            if (viewType >= FOOTER_TYPE && viewType < FOOTER_TYPE + mFooterViews.size()) {
                return new FixedHolder(mFooterViews.get(viewType - FOOTER_TYPE));
            }
            return mRealAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Header and footer rows hold fixed views and need no binding; all other rows are
            // bound at their real position.
            if (!(holder instanceof FixedHolder)) {
                mRealAdapter.onBindViewHolder(holder, position - mHeaderViews.size());
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            // Attach and detach are forwarded so the real adapter sees the RecyclerView as if it
            // had been set directly.
            if (mRealAdapter != null) {
                mRealAdapter.onAttachedToRecyclerView(recyclerView);
            }
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            if (mRealAdapter != null) {
                mRealAdapter.onDetachedFromRecyclerView(recyclerView);
            }
        }
    }

    /**
     * A holder that only carries a header or footer view.
     */
    private static final class FixedHolder extends ViewHolder {

        FixedHolder(View view) {
            super(view);
        }
    }
}
