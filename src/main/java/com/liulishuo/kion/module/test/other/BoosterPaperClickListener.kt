/*
 * Opens the booster paper list with the fixed argument "10" and reports the click after the screen
 * is started.
 */
package com.liulishuo.kion.module.test.other

import android.view.View
import com.liulishuo.kion.module.question.booster.ui.activity.paper.paperlist.BoosterPaperListActivity
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class BoosterPaperClickListener(private val activity: TestOtherActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        BoosterPaperListActivity.start(activity, "10")

        ViewClickReporter.reportClick(v)
    }
}
