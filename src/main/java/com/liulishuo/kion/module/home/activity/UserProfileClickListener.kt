/*
 * On a tap, switches the home screen to the fragment at index 2 and then reports the click. The
 * switch updates the current fragment and the selected tab before it notifies the fragment.
 */
package com.liulishuo.kion.module.home.activity

import android.view.View
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.module.home.fragment.third.HomeThirdTabFragment
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class UserProfileClickListener(private val activity: HomeActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        if (activity.getFragments().size > 1) {
            // A tap on the tab that is already shown skips the switch.
            if (activity.getCurrentFragment() != activity.getFragments()[2]) {
                activity.switchFragment(activity.getFragments()[2], activity.getCurrentFragment())
                activity.setCurrentFragment(activity.getFragments()[2])
                // The fragment at index 2 must be a HomeThirdTabFragment for the cast below.
                activity.setSelectedTab(2)
                (activity.getFragments()[2] as HomeThirdTabFragment).onSwitchedCurrentTab()
            }
        }
        // Tracking runs on every tap, whether or not the tab changed.
        activity.trackAction(UmsAction.CLICK_USER_PROFILE)
        ViewClickReporter.reportClick(view)
    }

}
