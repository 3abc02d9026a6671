/*
 * Backs the assignment ViewPager with the activity's fragmentList, reading its size and items on
 * every call, so the adapter never keeps a separate copy.
 */
package com.liulishuo.kion.module.question.assignment.activity.assignment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.liulishuo.kion.customview.BaseFragmentPagerAdapter

class AssignmentPagerAdapter(
        private val activity: BaseAssignmentV2Activity,
        fm: FragmentManager
) : BaseFragmentPagerAdapter(fm) {
    override fun getCount() = activity.fragmentList.size

    /**
     * Each entry must be a Fragment, or this cast throws.
     */
    override fun getItem(position: Int) = activity.fragmentList[position] as Fragment
}
