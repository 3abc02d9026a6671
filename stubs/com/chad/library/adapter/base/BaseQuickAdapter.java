/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseQuickAdapter: a RecyclerView adapter over a
 * data list whose rows are inflated from one layout and bound by convert. Row holders are made as
 * the subclass's holder type K. An optional header view takes the first position. Row clicks go
 * to the OnItemClickListener with the item's index in the data. Expandable items show or hide
 * their sub items. Binding the last item asks the load-more listener for more, once until
 * loadMoreComplete.
 */
package com.chad.library.adapter.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    private static final int HEADER_VIEW = 0x111;

    protected Context mContext;
    protected List<T> mData;
    private final int layoutResId;
    private LinearLayout headerLayout;
    private OnItemClickListener onItemClickListener;
    private RequestLoadMoreListener loadMoreListener;
    private boolean loadingMore;
    private boolean loadMoreEnded;

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        loadingMore = false;
        loadMoreEnded = false;
        notifyDataSetChanged();
    }

    /** Puts the items of data in place of the current ones, keeping the list object. */
    public void replaceData(java.util.Collection<? extends T> data) {
        if (data != mData) {
            mData.clear();
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /** The item at position, or null when there is none. */
    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void addData(T data) {
        mData.add(data);
        notifyItemInserted(headerCount() + mData.size() - 1);
    }

    public LinearLayout getHeaderLayout() {
        return headerLayout;
    }

    /** Shows header above the rows, in place of any earlier header. */
    public void setHeaderView(View header) {
        if (headerLayout == null) {
            headerLayout = new LinearLayout(header.getContext());
            headerLayout.setOrientation(LinearLayout.VERTICAL);
            headerLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headerLayout.removeAllViews();
        headerLayout.addView(header);
        notifyDataSetChanged();
    }

    private int headerCount() {
        return headerLayout != null && headerLayout.getChildCount() > 0 ? 1 : 0;
    }

    /** 1 while a header is shown above the rows, else 0. */
    public int getHeaderLayoutCount() {
        return headerCount();
    }

    public void removeAllHeaderView() {
        if (headerCount() == 0) {
            return;
        }
        headerLayout.removeAllViews();
        notifyItemRemoved(0);
    }

    /** In a grid, whether the header takes one cell (true) or a whole row; this stand-in lays rows out linearly, so both look the same. */
    public void setHeaderViewAsFlow(boolean headerViewAsFlow) {
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** The requested page has arrived; binding the last item may ask for the next one. */
    public void loadMoreComplete() {
        loadingMore = false;
    }

    /** There is nothing more to load until new data is set. */
    public void loadMoreEnd() {
        loadingMore = false;
        // No end-of-list view appears in this stub; the library's loadMoreEnd shows one, unless
        // its gone argument is true, in which case it takes the load-more view away.
        loadMoreEnded = true;
    }

    int itemType(int dataIndex) {
        return 0;
    }

    int layoutFor(int viewType) {
        return layoutResId;
    }

    @Override
    public int getItemCount() {
        return headerCount() + mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        int index = position - headerCount();
        return index < 0 ? HEADER_VIEW : itemType(index);
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == HEADER_VIEW) {
            if (headerLayout.getParent() != null) {
                ((ViewGroup) headerLayout.getParent()).removeView(headerLayout);
            }
            return (K) new BaseViewHolder(headerLayout);
        }
        View view = LayoutInflater.from(mContext).inflate(layoutFor(viewType), parent, false);
        final K holder = createBaseViewHolder(view);
        view.setOnClickListener(v -> {
            int index = holder.getAdapterPosition() - headerCount();
            if (onItemClickListener != null && index >= 0) {
                onItemClickListener.onItemClick(this, v, index);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int index = position - headerCount();
        if (index < 0) {
            return;
        }
        convert(holder, mData.get(index));
        // This stub adds no load-more footer row, so the request fires when the last data item is
        // bound; the library adds a load-more view after the rows and asks for more when that
        // view, or a row within the preload distance before it, is bound.
        if (index == mData.size() - 1 && loadMoreListener != null && !loadingMore && !loadMoreEnded) {
            loadingMore = true;
            new Handler(Looper.getMainLooper()).post(loadMoreListener::onLoadMoreRequested);
        }
    }

    /** Makes the holder as the K named in the subclass's declaration, an inner class included. */
    @SuppressWarnings("unchecked")
    private K createBaseViewHolder(View view) {
        Class<?> holderClass = BaseViewHolder.class;
        search:
        for (Class<?> c = getClass(); c != BaseQuickAdapter.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type argument : ((ParameterizedType) type).getActualTypeArguments()) {
                    if (argument instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) argument)) {
                        holderClass = (Class<?>) argument;
                        break search;
                    }
                }
            }
        }
        try {
            if (holderClass.isMemberClass() && !Modifier.isStatic(holderClass.getModifiers())) {
                Constructor<?> constructor = holderClass.getDeclaredConstructor(holderClass.getEnclosingClass(), View.class);
                constructor.setAccessible(true);
                return (K) constructor.newInstance(this, view);
            }
            Constructor<?> constructor = holderClass.getDeclaredConstructor(View.class);
            constructor.setAccessible(true);
            return (K) constructor.newInstance(view);
        } catch (ReflectiveOperationException e) {
            // A holder class that cannot be built throws here; the library instead falls back to a
            // plain BaseViewHolder.
            throw new IllegalStateException("Cannot create " + holderClass, e);
        }
    }

    /** Shows the sub items of the expandable item at this adapter position; returns how many. */
    public int expand(int position) {
        int index = position - headerCount();
        AbstractExpandableItem<?> item = expandableAt(index);
        if (item == null || item.isExpanded()) {
            return 0;
        }
        item.setExpanded(true);
        @SuppressWarnings("unchecked")
        List<T> subItems = (List<T>) item.getSubItems();
        mData.addAll(index + 1, subItems);
        notifyItemChanged(position);
        notifyItemRangeInserted(position + 1, subItems.size());
        return subItems.size();
    }

    /** Hides the rows below the expandable item at this adapter position; returns how many. */
    public int collapse(int position) {
        int index = position - headerCount();
        AbstractExpandableItem<?> item = expandableAt(index);
        if (item == null || !item.isExpanded()) {
            return 0;
        }
        int removed = removeSubItems(index);
        notifyItemChanged(position);
        notifyItemRangeRemoved(position + 1, removed);
        return removed;
    }

    private AbstractExpandableItem<?> expandableAt(int index) {
        if (index < 0 || index >= mData.size() || !(mData.get(index) instanceof AbstractExpandableItem)) {
            return null;
        }
        return (AbstractExpandableItem<?>) mData.get(index);
    }

    /** Collapses the expanded item at index with all its expanded descendants; returns the rows removed. */
    private int removeSubItems(int index) {
        AbstractExpandableItem<?> item = expandableAt(index);
        if (item == null || !item.isExpanded()) {
            return 0;
        }
        item.setExpanded(false);
        int removed = 0;
        for (int i = 0; i < item.getSubItems().size(); i++) {
            removed += removeSubItems(index + 1) + 1;
            mData.remove(index + 1);
        }
        return removed;
    }
}
