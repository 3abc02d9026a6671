/*
 * Stand-in for SmartRefreshLayout 1.x's refresh kernel (named i_2, as the callers write it): the
 * handle a layout gives its header when it sets it up. Headers here ask nothing of it.
 */
package com.scwang.smartrefresh.layout.a;

/**
 * Empty in this stub; SmartRefreshLayout's RefreshKernel lets a header ask the layout to move or
 * change state.
 */
public interface i_2 {
}
