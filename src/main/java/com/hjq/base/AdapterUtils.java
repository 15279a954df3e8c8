package com.hjq.base;

/** Holder of the item-click listener under the name some screens import. */
public final class AdapterUtils {

    private AdapterUtils() {}

    public interface OnItemClickListener extends BaseAdapter.OnItemClickListener {}
}
