/*
 * Moves the header image by half the vertical offset, so y = 400 shifts it 200 px. It then passes
 * y to setScrollDirections. The image is looked up on every event and skipped when absent.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment

import android.widget.ImageView
import com.liulishuo.kion.R
import com.liulishuo.kion.thirdlib.observablescrollview.ObservableScrollView

/**
 * 头图随滚动以一半的速度移动，并记下滚动方向。
 */
internal class ImageParallaxScrollListener(
    private val fragment: MyLearningFragment
) : ObservableScrollView.ScrollChangedListener {

    override fun onScrollChanged(scrollView: ObservableScrollView?, x: Int, y: Int, oldx: Int, oldy: Int) {
        fragment.view?.findViewById<ImageView>(R.id.imageContainer)?.translationY = y * 0.5F
        fragment.setScrollDirections(y)
    }
}
