/*
 * Stand-in for SmartRefreshLayout 1.x's refresh header (named g_2, with the a/b/rf member names the
 * callers write): the view shown above the content while it is pulled down and while it refreshes.
 * Heights are in pixels.
 */
package com.scwang.smartrefresh.layout.a;

import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface g_2 {

    View getView();

    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    /** Set up by the layout once the header is measured. */
    void a(i_2 kernel, int height, int maxDragHeight);

    /** The content moved: percent is offset / height. */
    void a(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    /** The user let go past the header's height. */
    void b(RefreshLayout layout, int height, int maxDragHeight);

    /** The refresh starts. */
    void a(RefreshLayout layout, int height, int maxDragHeight);

    /** The refresh finished; returns how many milliseconds the header stays before it hides. */
    int a(RefreshLayout layout, boolean success);

    /** A sideways drag, given only when rf() is true. */
    void a(float percentX, int offsetX, int offsetMax);

    /** Whether the header follows sideways drags. */
    boolean rf();

    void a(RefreshLayout layout, RefreshState oldState, RefreshState newState);
}
