/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseMultiItemQuickAdapter: a BaseQuickAdapter
 * whose rows take their type from each item (MultiItemEntity.getItemType) and their layout from
 * the one registered for that type with addItemType.
 */
package com.chad.library.adapter.base;

import android.util.SparseIntArray;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder>
        extends BaseQuickAdapter<T, K> {

    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(0, data);
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    int itemType(int dataIndex) {
        return mData.get(dataIndex).getItemType();
    }

    @Override
    int layoutFor(int viewType) {
        // A type never passed to addItemType gives layout 0 here; the library gives TYPE_NOT_FOUND
        // (-404) instead.
        return layouts.get(viewType);
    }
}
