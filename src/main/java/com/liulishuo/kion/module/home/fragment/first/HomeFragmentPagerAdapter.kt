/*
 * Serves the host's fragmentList to the ViewPager, reading its count and items on every call, so
 * the list must match what the pager was told.
 */
package com.liulishuo.kion.module.home.fragment.first

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class HomeFragmentPagerAdapter(
    private val fragment: HomeFirstTabFragment,
    fm: FragmentManager
) : FragmentPagerAdapter(fm) {
    override fun getCount(): Int {
        return fragment.fragmentList.size
    }

    override fun getItem(position: Int): Fragment {
        return fragment.fragmentList[position]
    }
}
