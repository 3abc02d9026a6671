/*
 * On click, opens the booster question analysis screen from the debug screen and then reports the
 * click to the behaviour tracker.
 */
package com.liulishuo.kion.module.test

import android.view.View
import com.liulishuo.kion.module.question.booster.ui.activity.questionanalysis.BoosterQuestionAnalysisActivity
import com.liulishuo.thanos.user.behavior.ViewClickReporter

class OpenQuestionAnalysisListener(private val activity: KionDebugActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        BoosterQuestionAnalysisActivity.start(activity)

        ViewClickReporter.reportClick(view)
    }

}
