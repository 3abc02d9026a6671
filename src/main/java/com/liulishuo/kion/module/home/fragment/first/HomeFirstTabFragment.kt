/*
 * Shows two homework lists, in-progress and closed assignments, in a ViewPager with a
 * MagicIndicator tab strip. initView builds the indicator first, whose adapter reads the title
 * array. It then fills fragmentList and sets the pager adapter that reads from that list, so
 * titles and fragments pair by index. A ChangeHomePageEvent, delivered on the main thread, jumps
 * to the last tab without animation and calls initData on that tab's fragment.
 */
package com.liulishuo.kion.module.home.fragment.first

import android.os.Bundle
import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.fragment.BaseFragment
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.data.server.home.AssignmentStatusEnum
import com.liulishuo.kion.util.eventbus.eventmodel.ChangeHomePageEvent
import kotlinx.android.synthetic.main.fragment_home_first.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeFirstTabFragment : BaseFragment() {
    /**
     * Tab labels: index i names fragmentList[i], and the array's size sets the indicator's tab
     * count.
     */
    internal val title = arrayOf("进行中", "已完成")
    /**
     * Filled by initViewPager and read on each call by HomeFragmentPagerAdapter.
     */
    internal val fragmentList: MutableList<MyHomeworkFragment> = mutableListOf()

    private fun initViewPager() {
        // Clearing first keeps the list at two entries if initView runs again for a recreated
        // view.
        fragmentList.clear()
        fragmentList.add(MyHomeworkFragment.newInstance(AssignmentStatusEnum.IN_PROGRESS))
        fragmentList.add(MyHomeworkFragment.newInstance(AssignmentStatusEnum.CLOSED))

        // With two pages, a limit of 2 keeps both fragments alive while either one is shown.
        viewPager.offscreenPageLimit = 2
        viewPager.adapter = HomeFragmentPagerAdapter(this, childFragmentManager)
    }

    private fun initViewPageIndicator() {
        val commonNavigator = CommonNavigator(context)
        commonNavigator.setAdjustMode(true)
        commonNavigator.adapter = TabIndicatorAdapter(this)
        magicIndicator.navigator = commonNavigator
        ViewPagerHelper.bind(magicIndicator, viewPager)
    }

    override fun initData() {
    }

    override fun parseIntent(bundle: Bundle) {
    }

    override fun initView(savedInstanceState: Bundle?) {
        rootToolbarLayout?.centerTitle(
            getString(R.string.main_tab_my_work)
        )
        initViewPageIndicator()
        initViewPager()
    }

    override fun umsInitPage(): UmsPage? {
        return UmsPage.PAGE_HOMEWORK_LIST
    }

    override val layoutResId: Int
        get() = R.layout.fragment_home_first

    override val enableEventBus: Boolean
        get() = true

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeHomePageEvent(changeHomePageEvent: ChangeHomePageEvent?) {
        // An index past the end selects the last tab
        viewPager?.setCurrentItem(fragmentList.size, false)
        // Needs initViewPager to have run, because last() throws on an empty list; the last entry
        // is the CLOSED fragment.
        fragmentList.last().initData()
    }

    companion object {
        fun newInstance(): HomeFirstTabFragment {
            return HomeFirstTabFragment()
        }
    }
}
