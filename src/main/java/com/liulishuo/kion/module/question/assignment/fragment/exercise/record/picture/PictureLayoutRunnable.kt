/*
 * Builds the picture grid once the flex container has a measured width. It sizes each picture to
 * half the width minus a gap, then adds one ScaleImageFrameLayout per picture id and registers it
 * with the fragment.
 */
package com.liulishuo.kion.module.question.assignment.fragment.exercise.record.picture

import android.content.Context
import com.google.android.flexbox.FlexboxLayout
import com.liulishuo.kion.ViewIds
import com.liulishuo.kion.base.view.dpToPx
import com.liulishuo.kion.customview.question.ScaleImageFrameLayout

internal class PictureLayoutRunnable(
    private val context: Context,
    private val fragment: OpenP2sFragment
) : Runnable {

    override fun run() {
        val flex = fragment.requireView().findViewById<FlexboxLayout>(ViewIds.id.flexBox)
        // 每行两张图片
        val pictureWidth = (flex.width - dpToPx(18)) / 2

        val flexParams = FlexboxLayout.LayoutParams(
            FlexboxLayout.LayoutParams.WRAP_CONTENT,
            FlexboxLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            this.width = pictureWidth
        }

        val urlList = ArrayList<String>()
        fragment.questionVo.pictureQuestionContent?.pictureIds?.let { pictureIds ->
            urlList.addAll(pictureIds.map { fragment.getPicturePath(it) })
        }
        urlList.forEachIndexed { index, it ->
            val scaleImageLayout = ScaleImageFrameLayout(context)
            // A lone picture grows to fill its row, while with several pictures none grow.
            flexParams.flexGrow = if (fragment.questionVo.pictureQuestionContent?.pictureIds?.size == 1) 1f else 0f
            fragment.requireView().findViewById<FlexboxLayout>(ViewIds.id.flexBox).addView(scaleImageLayout, flexParams)
            fragment.scaleImageLayouts.add(scaleImageLayout)
            // Each layout gets the whole url list and its own index.
            scaleImageLayout.showImageList(it, urlList, index)
        }
    }
}
