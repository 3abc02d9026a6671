/*
 * Switches the home screen back to its first fragment when the home tab is clicked and another
 * fragment is showing. The click is always tracked.
 */
package com.liulishuo.kion.module.home.activity

import android.view.View
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class TabClickListener(private val activity: HomeActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Nothing switches with one fragment or when the first fragment is already showing; only
        // the tracking runs.
        if (activity.getFragments().size > 1 && activity.getCurrentFragment() != activity.getFragments()[0]) {
            activity.switchFragment(
                activity.getFragments()[0],
                activity.getCurrentFragment()
            )
            // Records the new current fragment after the switch, so later clicks compare against
            // it.
            activity.setCurrentFragment(activity.getFragments()[0])
            activity.setSelectedTab(0)
        }

        activity.trackAction(UmsAction.CLICK_HOME_TAB)
        ViewClickReporter.reportClick(v)
    }
}
