/*
 * Adds spacing around RecyclerView grid items so that each column gap has the same width. Settings
 * come from a Builder. The decoration reads span index, span size and row group from the
 * GridLayoutManager's span lookup. With includeEdge, the outer borders also get full spacing.
 * Without it, only inner gaps do, and no bottom offset is set.
 */
package com.liulishuo.kion.util.recyclerview.decoration

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemDecoration private constructor(builder: Builder) : RecyclerView.ItemDecoration() {
    /**
     * Cached on the first getItemOffsets call and never refreshed. Casting fails if the layout
     * manager isn't a GridLayoutManager.
     */
    private var gridLayoutManager: GridLayoutManager? = null
    private val horizontalSpacing: Int
    private val verticalSpacing: Int
    private val includeEdge: Boolean

    init {
        includeEdge = builder.includeEdge

        // A nonzero uniform spacing overrides both the separate horizontal and vertical values.
        if (builder.spacing != 0) {
            horizontalSpacing = builder.spacing
            verticalSpacing = builder.spacing
        } else {
            horizontalSpacing = builder.horizontalSpacing
            verticalSpacing = builder.verticalSpacing
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (gridLayoutManager == null) {
            //if the list and layoutManager changed together, this decoration won't be cleared.
            gridLayoutManager = parent.layoutManager as GridLayoutManager
        }

        val spanCount = gridLayoutManager!!.spanCount

        val adapterPosition = parent.getChildAdapterPosition(view)

        val spanSize = gridLayoutManager!!.spanSizeLookup.getSpanSize(adapterPosition)
        val spanIndex = gridLayoutManager!!.spanSizeLookup.getSpanIndex(adapterPosition, spanCount)

        val count = parent.adapter?.itemCount ?: 0
        // For single-span items, the check asks whether a full row starting here would pass the
        // last position. With spanCount 3 and count 7, position 6 at index 0 gives 9 > 6, which is
        // last. Position 3 gives 6 > 6, which is not last.
        val isLastGroup = if (spanSize == 1) {
            adapterPosition + spanCount - spanIndex > count - 1
        } else {
            gridLayoutManager!!.spanSizeLookup.getSpanGroupIndex(adapterPosition, spanCount) ==
                gridLayoutManager!!.spanSizeLookup.getSpanGroupIndex(count - 1, spanCount)
        }
        val isFirstRow = gridLayoutManager!!.spanSizeLookup.getSpanGroupIndex(adapterPosition, spanCount) == 0

        if (includeEdge) {
            // With spacing 30 and spanCount 3, indexes 0, 1 and 2 get left/right of 30/10, 20/20
            // and 10/30. Every inner gap is 10+20 = 30, and the edges are 30.
            outRect.left = horizontalSpacing - spanIndex * horizontalSpacing / spanCount
            outRect.right = (spanIndex + spanSize) * horizontalSpacing / spanCount

            outRect.top = verticalSpacing
            outRect.bottom = if (isLastGroup) verticalSpacing else 0
        } else {
            // With spacing 30 and spanCount 3, indexes 0, 1 and 2 get left/right of 0/20, 10/10
            // and 20/0. The inner gaps are 30, and the edges are 0.
            outRect.left = spanIndex * horizontalSpacing / spanCount
            outRect.right = horizontalSpacing - (spanIndex + spanSize) * horizontalSpacing / spanCount

            outRect.top = if (isFirstRow) 0 else verticalSpacing
        }
    }

    /**
     * Created only through newBuilder; all values default to 0 or false.
     */
    class Builder internal constructor() {
        var spacing: Int = 0
        var horizontalSpacing: Int = 0
        var verticalSpacing: Int = 0
        var includeEdge: Boolean = false

        fun withSpacing(spacingPx: Int): Builder {
            this.spacing = spacingPx
            return this
        }

        fun withHorizontalSpacing(horizontalSpacingPx: Int): Builder {
            this.horizontalSpacing = horizontalSpacingPx
            return this
        }

        fun withVerticalSpacing(verticalSpacingPx: Int): Builder {
            this.verticalSpacing = verticalSpacingPx
            return this
        }

        fun withIncludeEdge(includeEdge: Boolean): Builder {
            this.includeEdge = includeEdge
            return this
        }

        fun build(): GridSpacingItemDecoration {
            return GridSpacingItemDecoration(this)
        }
    }

    companion object {

        fun newBuilder(): Builder {
            return Builder()
        }
    }
}
