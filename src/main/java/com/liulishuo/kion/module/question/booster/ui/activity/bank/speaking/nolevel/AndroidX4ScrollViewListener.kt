/*
 * Adapts ObservableScrollView's listener interface to a Kotlin function, so a caller can pass a
 * lambda. Every argument goes through unchanged, including a null scroll view.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking.nolevel

import com.liulishuo.kion.thirdlib.observablescrollview.ObservableScrollView

/**
 * 把滚动回调转给一个 (scrollView, x, y, oldx, oldy) 函数。
 */
internal class AndroidX4ScrollViewListener(
    private val block: (ObservableScrollView?, Int, Int, Int, Int) -> Unit
) : ObservableScrollView.ScrollChangedListener {

    override fun onScrollChanged(scrollView: ObservableScrollView?, x: Int, y: Int, oldx: Int, oldy: Int) {
        block(scrollView, x, y, oldx, oldy)
    }
}
