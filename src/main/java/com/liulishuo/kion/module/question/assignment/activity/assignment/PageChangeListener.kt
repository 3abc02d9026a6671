/*
 * Forwards every ViewPager selection, whether from a swipe or from setCurrentItem, to
 * doOnPageSelected with the new position.
 */
package com.liulishuo.kion.module.question.assignment.activity.assignment

import androidx.viewpager.widget.ViewPager

/**
 * Hands the selected page to the host, which makes that question the current one.
 */
internal class PageChangeListener(private val activity: BaseAssignmentV2Activity) : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        activity.doOnPageSelected(position)
    }
}
