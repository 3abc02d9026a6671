/*
 * Passes every ViewPager2 page-change callback to a MagicIndicator, so the tab highlight and line
 * follow both swipes and programmatic page changes. Each override calls super first and then
 * forwards the same arguments unchanged.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.questionanalysis

import androidx.viewpager2.widget.ViewPager2
import net.lucode.hackware.magicindicator.MagicIndicator

class IndicatorPageListener(private val indicator: MagicIndicator) : ViewPager2.OnPageChangeCallback() {

    override fun onPageScrollStateChanged(state: Int) {
        super.onPageScrollStateChanged(state)
        indicator.onPageScrollStateChanged(state)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels)
        indicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        indicator.onPageSelected(position)
    }

}
