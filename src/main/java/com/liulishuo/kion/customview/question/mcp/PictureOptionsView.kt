/*
 * Shows up to five lettered picture options in a two-column grid with one highlighted choice.
 * setData rebuilds the children alongside a list of their image views in the same order. onMeasure
 * gives each child half the usable width, and onLayout then repositions the children in rows of
 * two, centring a lone last picture when there are three or five. A tap goes through one shared
 * listener, which updates the strokes, notifies mSelectChangeListener and reports the click.
 */
package com.liulishuo.kion.customview.question.mcp

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.liulishuo.kion.R
import com.liulishuo.kion.base.view.dpToPx
import com.liulishuo.kion.customview.common.PressAnimatorRoundAspectRatioImageView
import com.liulishuo.kion.data.local.assignment.ChoiceNumberEnum
import com.liulishuo.kion.util.image.loadImgFromLocal
import com.liulishuo.thanos.user.behavior.ViewClickReporter

/**
 * 5张以内的图片选择
 *
 */
class PictureOptionsView constructor(
        context: Context,
        attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Image views in child order, so index i here is the image inside child i.
     */
    private val pictureViewList = mutableListOf<PressAnimatorRoundAspectRatioImageView>()
    /**
     * Shared by all image views; indexOf recovers the tapped position before the strokes update
     * and the listener is told.
     */
    private val childViewClickListener = View.OnClickListener {
        val selectedIndex = pictureViewList.indexOf(it)
        setSelectItem(selectedIndex)
        mSelectChangeListener?.onSelectChanged(
                selectedIndex, it
        )
        ViewClickReporter.reportClick(it)
    }

    /**
     * Pixel value from dpToPx(16), used as the gap between columns and rows and in the measured
     * height.
     */
    val DEFAULT_MARGIN_DP = dpToPx(16)
    /**
     * Lays out a 2x2 grid for up to four children: 0 top-left, 1 top-right, 2 bottom-left, 3
     * bottom-right. With children 476 wide and a margin of 48, column two starts at paddingLeft +
     * 524.
     */
    private fun layoutItem(childWidth: Int, childHeight: Int, margin: Int) {
        var left = paddingLeft
        var top = paddingTop
        for (i in 0 until childCount) {
            when (i) {
                1 -> {
                    left = paddingLeft + childWidth + margin
                    top = paddingTop
                }
                2 -> {
                    left = paddingLeft
                    top = paddingTop + childHeight + margin
                }
                3 -> {
                    left = paddingLeft + childWidth + margin
                    top = paddingTop + childHeight + margin
                }
                0 -> {
                    left = paddingLeft
                    top = paddingTop
                }
            }
            getChildAt(i).layout(left, top, left + childWidth, top + childHeight)
        }
    }

    /**
     * Children 0 and 1 share the top row, and child 2 goes one row height plus margin lower. Child
     * 2 is centred on the full view width without subtracting padding.
     */
    private fun layout3Item(parentWidth: Int, childWidth: Int, childHeight: Int, margin: Int) {
        var left = paddingLeft
        var top = paddingTop
        for (i in 0 until 3) {
            when (i) {
                1 -> {
                    left = paddingLeft + childWidth + margin
                    top = paddingTop
                }
                2 -> {
                    left = (parentWidth - childWidth) / 2
                    top += childHeight + margin
                }
                0 -> {
                    left = paddingLeft
                    top = paddingTop
                }
            }
            getChildAt(i).layout(left, top, left + childWidth, top + childHeight)
        }
    }

    /**
     * Uses the layoutItem grid for children 0 to 3, plus child 4 centred on a third row below
     * child 3.
     */
    private fun layout5Item(parentWidth: Int, childWidth: Int, childHeight: Int, margin: Int) {
        var left = paddingLeft
        var top = paddingTop
        for (i in 0 until 5) {
            when (i) {
                1 -> {
                    left = paddingLeft + childWidth + margin
                    top = paddingTop
                }
                2 -> {
                    left = paddingLeft
                    top = paddingTop + childHeight + margin
                }
                3 -> {
                    left = paddingLeft + childWidth + margin
                    top = paddingTop + childHeight + margin
                }
                4 -> {
                    left = (parentWidth - childWidth) / 2
                    top += childHeight + margin
                }
                0 -> {
                    left = paddingLeft
                    top = paddingTop
                }
            }
            getChildAt(i).layout(left, top, left + childWidth, top + childHeight)
        }
    }

    /**
     * Returns the index of the first image view reporting isChecked, or -1 when none does.
     */
    fun getSelectIndex(): Int {
        pictureViewList.forEachIndexed { index, pressAnimatorRoundAspectRatioImageView ->
            if (pressAnimatorRoundAspectRatioImageView.isChecked) {
                return index
            }
        }
        return -1
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // FrameLayout places the children first and the branches below override that placement.
        // With six or more children no branch matches, so FrameLayout's placement stays.
        super.onLayout(changed, left, top, right, bottom)
        if (childCount <= 0) return
        // Every cell takes the first child's measured size, since onMeasure gives every child the
        // same width.
        val childView = getChildAt(0)
        when (childCount) {
            1, 2, 4 -> {
                layoutItem(childView.measuredWidth, childView.measuredHeight, DEFAULT_MARGIN_DP)
            }
            3 -> {
                layout3Item(
                        right - left,
                        childView.measuredWidth,
                        childView.measuredHeight,
                        DEFAULT_MARGIN_DP
                )
            }
            5 -> {
                layout5Item(
                        right - left,
                        childView.measuredWidth,
                        childView.measuredHeight,
                        DEFAULT_MARGIN_DP
                )
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // A single picture gets FrameLayout's normal measurement instead of the half-width grid.
        if (childCount == 1) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // Half the width left after padding and one gap: a width of 1000, padding of 0 and margin
        // of 48 give (1000 - 48) / 2 = 476.
        val maxChildWidth = (width - (paddingLeft + paddingRight) - DEFAULT_MARGIN_DP) / 2
        for (i in 0 until childCount) {
            getChildAt(i).measure(
                    MeasureSpec.makeMeasureSpec(maxChildWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            )
        }
        var totalHeight = 0
        // one child per row of two
        for (i in 0 until childCount step 2) {
            val childView = getChildAt(i)
            totalHeight += childView.measuredHeight
        }
        // Height is the summed row heights plus vertical padding plus two margins, whatever the
        // row count.
        setMeasuredDimension(
                width,
                2 * DEFAULT_MARGIN_DP + (paddingBottom + paddingTop) + totalHeight
        )
    }

    // single choice
    var mSelectChangeListener: OnSelectChangeListener? = null

    /**
     * Strokes the image at index and clears the stroke on all others; an out-of-range index such
     * as -1 clears every one. mSelectChangeListener is not called here.
     */
    fun setSelectItem(index: Int) {
        pictureViewList.forEachIndexed { i, pressAnimatorRoundAspectRatioImageView ->
            pressAnimatorRoundAspectRatioImageView.updateCheckedStroke(i == index)
        }
    }

    /**
     * Clears the views and the image list together so their indices stay aligned, then inflates
     * one item per path, labels it with the letter for its position and loads the image. A null
     * submittedIndex leaves nothing highlighted.
     */
    fun setData(imgFiles: List<String>, submittedIndex: Int?) {
        this.removeAllViews()
        pictureViewList.clear()
        imgFiles.forEachIndexed { index, s ->
            val view =
                    LayoutInflater.from(context).inflate(R.layout.view_mccpicture_text, this, false)
            val imageView = view.findViewById<PressAnimatorRoundAspectRatioImageView>(R.id.pressImg)
            val textView = view.findViewById<TextView>(R.id.tvNumber)
            pictureViewList.add(imageView)
            this.addView(view)
            textView.text = ChoiceNumberEnum.build(index).letter
            imageView.loadImgFromLocal(s)
            imageView.setOnClickListener(childViewClickListener)
        }
        submittedIndex?.let {
            setSelectItem(it)
        }
    }

    interface OnSelectChangeListener {
        fun onSelectChanged(
                index: Int,
                view: View
        )
    }
}
