/*
 * Feeds a view pager from the activity's fragmentList, reading it on every call, so the page count
 * and pages follow whatever list the activity currently holds.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.question.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.liulishuo.kion.customview.BaseFragmentPagerAdapter

class BoosterQuestionPagerAdapter(
    private val activity: BaseBoosterQuestionActivity,
    fm: FragmentManager
) : BaseFragmentPagerAdapter(fm) {

    override fun getCount(): Int {
        return activity.fragmentList.size
    }

    override fun getItem(position: Int): Fragment {
        // Position must lie within 0 until getCount().
        return activity.fragmentList[position]
    }
}
