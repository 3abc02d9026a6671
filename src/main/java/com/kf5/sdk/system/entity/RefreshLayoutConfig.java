/*
 * Builder that collects list view and refresh layout settings through chained calls. It applies
 * them all in commitWithSetAdapter, and nothing touches the views before that call. withListView
 * must have been called first; the refresh layout is optional.
 */
package com.kf5.sdk.system.entity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Sets up a list screen in one chain: the list view (header, divider, listeners), the refresh
 * layout around it, and finally the adapter.
 */
public class RefreshLayoutConfig {
    private ListView listView;
    private RefreshLayout refreshLayout;
    private View headerView;
    private Drawable divider;
    /**
     * -1 means not set, so the list keeps its own divider height; 0 is applied and hides the
     * dividers.
     */
    private int dividerHeight = -1;
    /**
     * Boxed so that null can mean not set, which leaves the list's default in place.
     */
    private Boolean headerDividersEnabled;
    private AdapterView.OnItemClickListener itemClickListener;
    private AdapterView.OnItemLongClickListener itemLongClickListener;
    private AbsListView.OnScrollListener scrollListener;
    /**
     * Refresh and load more are both on unless refreshLayoutEnableRefreshAndLoadMore turns them
     * off.
     */
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;

    public static RefreshLayoutConfig start() {
        return new RefreshLayoutConfig();
    }

    public RefreshLayoutConfig with(Activity activity) {
        return this;
    }

    public RefreshLayoutConfig withListView(ListView listView) {
        this.listView = listView;
        return this;
    }

    public RefreshLayoutConfig listViewWithHeaderView(View headerView) {
        this.headerView = headerView;
        return this;
    }

    public RefreshLayoutConfig listViewDivider(Drawable divider) {
        this.divider = divider;
        return this;
    }

    public RefreshLayoutConfig listViewDividerHeight(int height) {
        this.dividerHeight = height;
        return this;
    }

    public RefreshLayoutConfig listViewHeaderDividersEnabled(boolean enabled) {
        this.headerDividersEnabled = enabled;
        return this;
    }

    public RefreshLayoutConfig listViewItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
        return this;
    }

    public RefreshLayoutConfig listViewItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
        return this;
    }

    public RefreshLayoutConfig listViewItemScrollListener(AbsListView.OnScrollListener listener) {
        this.scrollListener = listener;
        return this;
    }

    public RefreshLayoutConfig withRefreshLayout(RefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        return this;
    }

    public RefreshLayoutConfig refreshLayoutEnableRefreshAndLoadMore(boolean refresh, boolean loadMore) {
        this.enableRefresh = refresh;
        this.enableLoadMore = loadMore;
        return this;
    }

    public void commitWithSetAdapter(ListAdapter adapter) {
        // The header is added before setAdapter, because ListView wraps the adapter to show
        // headers and older platform releases reject headers added afterwards.
        if (headerView != null) listView.addHeaderView(headerView);
        if (divider != null) listView.setDivider(divider);
        if (dividerHeight >= 0) listView.setDividerHeight(dividerHeight);
        if (headerDividersEnabled != null) listView.setHeaderDividersEnabled(headerDividersEnabled);
        if (itemClickListener != null) listView.setOnItemClickListener(itemClickListener);
        if (itemLongClickListener != null) listView.setOnItemLongClickListener(itemLongClickListener);
        if (scrollListener != null) listView.setOnScrollListener(scrollListener);
        // Without a refresh layout the two enable flags are not applied.
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(enableRefresh);
            refreshLayout.setEnableLoadMore(enableLoadMore);
        }
        // The adapter is set last, so every header, divider and listener is in place when the list
        // first fills.
        listView.setAdapter(adapter);
    }
}
