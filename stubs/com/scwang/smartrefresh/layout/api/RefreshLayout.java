/*
 * Stand-in for SmartRefreshLayout 1.x's RefreshLayout interface: what callers and headers may ask
 * of a refresh layout. SmartRefreshLayout (this package's stand-in) implements it.
 */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    /** Starts a refresh as if the user had pulled; false when one is already under way. */
    boolean autoRefresh();

    RefreshLayout finishRefresh();

    /** Whether pulling the content down starts a refresh. */
    RefreshLayout setEnableRefresh(boolean enabled);

    /** This stand-in has no load-more footer, so there is nothing to switch. */
    RefreshLayout setEnableLoadMore(boolean enabled);
}
