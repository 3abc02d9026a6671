/*
 * Forwards only page selection to doOnPageSelected. Scroll and scroll-state callbacks keep the
 * base class's empty behaviour.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.question.base

import androidx.viewpager.widget.ViewPager

/**
 * 翻页后把选中的题目交给 activity 处理。
 */
internal class BoosterPageChangeListener(
    private val activity: BaseBoosterQuestionActivity
) : ViewPager.SimpleOnPageChangeListener() {

    override fun onPageSelected(position: Int) {
        activity.doOnPageSelected(position)
    }
}
