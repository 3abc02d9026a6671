/*
 * Forwards each page selection to the activity, which updates the page counter and the title for
 * that position.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.paper.paperlist

import androidx.viewpager2.widget.ViewPager2

class PageSelectedCallback internal constructor(private val activity: BoosterPaperListActivity) :
    ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        activity.doOnPageSelected(position)
    }
}
