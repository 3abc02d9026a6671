/*
 * Advances the activity's ViewPager2 by one page with a smooth scroll each time it runs, reading
 * the current item at run time.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.paper.paperlist

import androidx.viewpager2.widget.ViewPager2

import com.liulishuo.kion.R

internal class ScrollToNextPageTask(
        private val activity: BoosterPaperListActivity
) : Runnable {
    override fun run() {
        activity.findViewById<ViewPager2>(R.id.viewPager2).setCurrentItem(
                activity.findViewById<ViewPager2>(R.id.viewPager2).currentItem + 1, true)
    }
}
