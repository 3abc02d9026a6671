/*
 * Handles a tap on one indicator title: it logs the tab index, switches the host's ViewPager to
 * that index, then reports the click.
 */
package com.liulishuo.kion.module.home.fragment.first

import android.view.View
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.thanos.user.behavior.ViewClickReporter
import kotlinx.android.synthetic.main.fragment_home_first.*

internal class TabClickListener(
    private val adapter: TabIndicatorAdapter,
    private val index: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        // The tab index is sent as a string, so tab 1 logs tab_id "1".
        adapter.fragment.trackAction(
            UmsAction.CLICK_HOME_TAB,
            "tab_id" to "$index"
        )
        // The index works as a page number because the titles and fragmentList share their order.
        adapter.fragment.viewPager.currentItem = index
        ViewClickReporter.reportClick(view)
    }
}
