/*
 * Adds spacing between items of a single-row or single-column RecyclerView. Settings come from a
 * Builder. Each item's offsets depend on whether its adapter position is first, last or in the
 * middle, and on the orientation. In vertical lists, the gap goes above every item but the first.
 * In horizontal lists, each item takes half of the gap on each side.
 */
package com.liulishuo.kion.util.recyclerview.decoration

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class LinearSpacingItemDecoration private constructor(builder: Builder) : RecyclerView.ItemDecoration() {
    private val spacing: Int
    private val includeEdge: Boolean
    private val isVertical: Boolean

    init {
        spacing = builder.spacing
        includeEdge = builder.includeEdge
        // Any orientation other than VERTICAL is treated as horizontal, including the builder
        // default of 0.
        isVertical = builder.orientation == RecyclerView.VERTICAL
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val adapterPosition = parent.getChildAdapterPosition(view)

        val isFirst = adapterPosition == 0
        // With no adapter, this compares against 0, so position 0 also counts as last.
        val isLast = adapterPosition == (parent.adapter?.itemCount?.minus(1) ?: 0)

        if (isFirst) {
            if (isVertical) {
                outRect.top = if (includeEdge) spacing else 0
                // A single-item vertical list is both first and last, so its bottom edge gets
                // spacing with includeEdge.
                outRect.bottom = if (isLast && includeEdge) spacing else 0
            } else {
                outRect.left = if (includeEdge) spacing else 0
                // The horizontal first-item branch ignores isLast, so a single item gets spacing /
                // 2 on its right.
                outRect.right = spacing / 2
            }
        } else if (isLast) {
            if (isVertical) {
                outRect.top = spacing
                outRect.bottom = if (includeEdge) spacing else 0
            } else {
                outRect.left = spacing / 2
                outRect.right = if (includeEdge) spacing else 0
            }
        } else {
            if (isVertical) {
                outRect.top = spacing
                outRect.bottom = 0
            } else {
                outRect.left = spacing / 2
                // Odd spacing loses a pixel: spacing 15 gives a gap of 7 + 7 = 14.
                outRect.right = spacing / 2
            }
        }
    }

    class Builder internal constructor() {
        var spacing: Int = 0
        var includeEdge: Boolean = false
        var orientation: Int = 0

        fun withSpacing(spacingPx: Int): Builder {
            this.spacing = spacingPx
            return this
        }

        fun withIncludeEdge(includeEdge: Boolean): Builder {
            this.includeEdge = includeEdge
            return this
        }

        fun withOrientation(orientation: Int): Builder {
            this.orientation = orientation
            return this
        }

        fun build(): LinearSpacingItemDecoration {
            return LinearSpacingItemDecoration(this)
        }
    }

    companion object {

        fun newBuilder(): Builder {
            return Builder()
        }
    }
}
