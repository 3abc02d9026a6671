/*
 * Shows picture options as a single-select group and reports each new selection to a listener.
 * setData adds one MCPPicture per image path, and a shared click listener checks only the tapped
 * child and passes its child index to mSelectChangeListener. With exactly five children, onMeasure
 * makes two equal columns. onLayout then places them in two rows of two with the fifth centred
 * below, and every slot uses the first child's measured size.
 */
package com.liulishuo.kion.customview.mcp

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.liulishuo.brick.util.DensityUtil

class PictureOptionsView constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    var mSelectChangeListener: OnSelectChangeListener? = null
    /**
     * Last tapped child, compared by identity, so a repeat tap on the current choice is ignored.
     */
    private var selectView: View? = null

    init {
        init(context)
    }

    /**
     * Appends to any existing children in list order, so a path's position becomes the index later
     * reported by onSelect.
     */
    fun setData(imgFiles: List<String>) {
        imgFiles.forEach {
            val mcpPicture = MCPPicture(context)
            mcpPicture.setImage(it)
            mcpPicture.setOnClickListener(childViewClickListener)
            addView(mcpPicture)
        }
    }


    private val childViewClickListener = View.OnClickListener {
        if (it == selectView) return@OnClickListener
        selectView = it
        for (index in 0 until childCount) {
            val childView = getChildAt(index)
            if (childView is MCPPicture) {
                // Unchecks every other MCPPicture so at most one stays checked; children of other
                // types are left untouched.
                childView.isChecked = childView == it
            }
        }
        mSelectChangeListener?.onSelect(indexOfChild(it), it)
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (childCount != 5) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return
        }
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val paddingHor = paddingLeft + paddingRight
        val paddingVer = paddingTop + paddingBottom
        val margin = DensityUtil.dp2px(DEFAULT_MARGIN_DP)
        // The two columns share the width left after padding and one gap; e.g. a width of 1000px,
        // no padding and a 48px margin give (1000 - 48) / 2 = 476px per child.
        val childWidth = (widthSize - paddingHor - margin) / 2
        for (index in 0 until childCount) {
            getChildAt(index).measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        }
        var heightSize = 0
        // Only indexes 0, 2 and 4 are summed, one per row, so each row counts as tall as its left
        // child; the two margins added below are the gaps between the three rows.
        for (index in 0 until childCount step 2) {
            val childView = getChildAt(index)
            heightSize += childView.measuredHeight
        }
        val measuredWidth = widthSize
        val measuredHeight = heightSize + paddingVer + margin * 2
        setMeasuredDimension(measuredWidth, measuredHeight)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (childCount > 0) {
            val firstChild = getChildAt(0)
            layout5Item(
                    right - left,
                    bottom - top,
                    firstChild.measuredWidth,
                    firstChild.measuredHeight,
                    DensityUtil.dp2px(DEFAULT_MARGIN_DP)
            )
        }
    }


    // Two rows of two items, the fifth item centred horizontally below them
    private fun layout5Item(
            parentViewWidth: Int,
            parentViewHeight: Int,
            childViewWidth: Int,
            childViewHeight: Int,
            margin: Int
    ) {
        var childLeft = paddingLeft
        var childTop = paddingTop
        for (index in 0 until 5) {
            when (index) {
                0 -> {
                    childLeft = paddingLeft
                    childTop = paddingTop
                }
                1 -> {
                    childLeft = paddingLeft + childViewWidth + margin
                    childTop = paddingTop
                }
                2 -> {
                    childLeft = paddingLeft
                    childTop = paddingTop + childViewHeight + margin
                }
                3 -> {
                    childLeft = paddingLeft + childViewWidth + margin
                    childTop = paddingTop + childViewHeight + margin
                }
                4 -> {
                    childLeft = (parentViewWidth - childViewWidth) / 2
                    // Index 3 left childTop at the second row, so this moves down one more row
                    // plus margin; with a 1000px parent and 476px children the fifth starts at x =
                    // 262.
                    childTop += (childViewHeight + margin)
                }
                else -> {}
            }
            val childView = getChildAt(index) ?: continue
            childView.layout(childLeft, childTop, childLeft + childViewWidth, childTop + childViewHeight)
        }
    }


    private fun init(context: Context) {

    }


    interface OnSelectChangeListener {
        fun onSelect(index: Int, selectView: View)
    }

    companion object {
        const val DEFAULT_MARGIN_DP = 16
    }
}
