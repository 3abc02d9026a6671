/*
 * On click, opens the booster question paper region screen from the debug screen and then reports
 * the click to the behaviour tracker.
 */
package com.liulishuo.kion.module.test

import android.view.View
import com.liulishuo.kion.module.test.question.booster.paper.TestBoosterQuestionPaperRegionActivity
import com.liulishuo.thanos.user.behavior.ViewClickReporter

class OpenBoosterPaperListener(private val activity: KionDebugActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        TestBoosterQuestionPaperRegionActivity.start(activity)

        ViewClickReporter.reportClick(view)
    }

}
