/*
 * On a tap, switches the home screen to the fragment at index 1 and then reports the click. The
 * switch updates the current fragment and the selected tab before it notifies the fragment.
 */
package com.liulishuo.kion.module.home.activity

import android.view.View
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.module.home.fragment.second.HomeSecondTabFragment
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class UserLearningClickListener(private val activity: HomeActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        // The size check makes index 1 a valid position.
        if (activity.getFragments().size > 1) {
            // A tap on the tab that is already shown skips the switch.
            if (activity.getCurrentFragment() != activity.getFragments()[1]) {
                activity.switchFragment(activity.getFragments()[1], activity.getCurrentFragment())
                activity.setCurrentFragment(activity.getFragments()[1])
                // The fragment at index 1 must be a HomeSecondTabFragment for the cast below.
                activity.setSelectedTab(1)
                (activity.getFragments()[1] as HomeSecondTabFragment).onSwitchedCurrentTab()
            }
        }
        // Tracking runs on every tap, whether or not the tab changed.
        activity.trackAction(UmsAction.CLICK_USER_LEARNING)
        ViewClickReporter.reportClick(view)
    }

}
