/*
 * ListView adapter base that reads straight from the list passed in, without copying it, so the
 * owner's edits show after notifyDataSetChanged. A null list counts as empty.
 */
package com.kf5.sdk.system.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A ListView adapter over a list it shares with its owner. getItem gives null outside the list.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected final Context mContext;
    private final List<T> dataList;

    public BaseListAdapter(Context context, List<T> dataList) {
        this.mContext = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public T getItem(int position) {
        // Out-of-range positions, such as -1 or getCount(), give null instead of throwing.
        return position >= 0 && position < getCount() ? dataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when items are inserted before it.
        return position;
    }

    public List<T> getDataList() {
        return dataList;
    }

    protected View inflateLayout(int layoutId, ViewGroup parent) {
        return LayoutInflater.from(mContext).inflate(layoutId, parent, false);
    }
}
