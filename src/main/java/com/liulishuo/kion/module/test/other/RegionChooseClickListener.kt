/*
 * Opens the region chooser with ToNextPageEnum.Share as the follow-on page choice, then reports
 * the clicked view after the launch call.
 */
package com.liulishuo.kion.module.test.other

import android.view.View
import com.liulishuo.kion.module.question.booster.ui.activity.chooseregion.BoosterChooseRegionActivity
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class RegionChooseClickListener(private val activity: TestOtherActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        BoosterChooseRegionActivity.start(activity, BoosterChooseRegionActivity.ToNextPageEnum.Share)

        ViewClickReporter.reportClick(v)
    }
}
