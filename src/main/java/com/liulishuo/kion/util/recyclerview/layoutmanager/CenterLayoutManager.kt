/*
 * A vertical, non-reversed list layout that changes only smooth scrolling. Each
 * smoothScrollToPosition call starts a new scroller aimed at the position, using a centring rule
 * in place of the default start/end snapping.
 */
package com.liulishuo.kion.util.recyclerview.layoutmanager

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * A vertical LinearLayoutManager (the answer sheet's rows) whose smooth scroll brings the item to the middle.
 */
class CenterLayoutManager(context: Context) : LinearLayoutManager(context, VERTICAL, false) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val scroller = object : LinearSmoothScroller(recyclerView.context) {
            // Returns the shift that puts the item's midpoint on the list's midpoint, and ignores
            // snapPreference. For a box of 0..1000 (midpoint 500) and an item at 1200..1400
            // (midpoint 1300), it returns -800, so the item moves up 800.
            override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int =
                (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2)
        }
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }
}
