/*
 * Stand-in for SmartRefreshLayout 1.x's default refresh header creator (named b_2, its method b,
 * as the callers write them): builds the header for a layout that has none of its own.
 */
package com.scwang.smartrefresh.layout.a;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface b_2 {
    g_2 b(Context context, RefreshLayout layout);
}
