/*
 * Scrolls the tool bar's horizontal strip just far enough to show the child at position in full.
 * position must be a valid child index, or getChildAt returns null.
 */
package com.kf5.sdk.im.keyboard.widgets;

class ScrollToChildRunnable implements Runnable {


    final EmoticonsToolBarView toolBarView;
    final int position;

    ScrollToChildRunnable(EmoticonsToolBarView toolBarView, int position) {
        this.toolBarView = toolBarView;
        this.position = position;
    }

    @Override
    public void run() {
        int mScrollX = toolBarView.horizontalScrollView.getScrollX();
        int left = toolBarView.itemContainer.getChildAt(position).getLeft();
        // The child starts left of the visible area, so its left edge is brought to the strip's
        // left edge.
        if (left < mScrollX) {
            toolBarView.horizontalScrollView.scrollTo(left, 0);
            return;
        }
        int width = toolBarView.itemContainer.getChildAt(position).getWidth();
        int hsvWidth = toolBarView.horizontalScrollView.getWidth();
        int right = left + width;
        int visibleRight = mScrollX + hsvWidth;
        // For example, scrollX 0, strip width 300, and a child at left 280 with width 60 give
        // right 340, which is more than 300, so the strip scrolls to 40.
        if (right > visibleRight) {
            // align the child's right edge with the visible right edge
            toolBarView.horizontalScrollView.scrollTo(right - hsvWidth, 0);
        }
    }
}
