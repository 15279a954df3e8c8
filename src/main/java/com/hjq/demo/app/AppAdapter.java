/*
 * Holds the list of items behind a BaseAdapter and refreshes the whole view with
 * notifyDataSetChanged after every change.
 */
package com.hjq.demo.app;

import android.content.Context;

import com.hjq.base.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** Adapter over a list of items that screens set, extend, clear and edit. */
public abstract class AppAdapter<T> extends BaseAdapter<BaseAdapter<?>.ViewHolder> {

    /**
     * Null until data is set or first added; getItemCount treats null as empty.
     */
    private List<T> mDataSet;

    public AppAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return mDataSet == null ? 0 : mDataSet.size();
    }

    public void setData(List<T> data) {
        // Keeps the caller's list itself, not a copy, so later addData, addItem, removeItem and
        // clearData change that same list.
        mDataSet = data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mDataSet;
    }

    public void addData(List<T> data) {
        // Null or empty input changes nothing and skips the refresh.
        if (data == null || data.isEmpty()) {
            return;
        }
        if (mDataSet == null) {
            mDataSet = new ArrayList<>();
        }
        mDataSet.addAll(data);
        notifyDataSetChanged();
    }

    public void clearData() {
        if (mDataSet != null) {
            mDataSet.clear();
            notifyDataSetChanged();
        }
    }

    public T getItem(int position) {
        // Needs data to be present: when none was ever set or added, mDataSet is null.
        return mDataSet.get(position);
    }

    public void addItem(T item) {
        if (mDataSet == null) {
            mDataSet = new ArrayList<>();
        }
        mDataSet.add(item);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // Same precondition as getItem, and the position must be in range.
        mDataSet.remove(position);
        notifyDataSetChanged();
    }
}
