/*
 * Stand-in for SmartRefreshLayout 1.x's RefreshState: the steps of a pull-to-refresh.
 */
package com.scwang.smartrefresh.layout.constant;

/**
 * SmartRefreshLayout also has load-more states such as PullUpToLoad and Loading, which this stub
 * lacks.
 */
public enum RefreshState {
    None,
    PullDownToRefresh,
    PullDownCanceled,
    ReleaseToRefresh,
    RefreshReleased,
    Refreshing,
    RefreshFinish
}
