/*
 * On click, opens the booster bank further-learn list test screen from the debug screen and then
 * reports the click to the behaviour tracker.
 */
package com.liulishuo.kion.module.test

import android.view.View
import com.liulishuo.kion.module.test.question.booster.bank.listening.furtherlearn.TestBoosterBankLearningFurtherLearnListActivity
import com.liulishuo.thanos.user.behavior.ViewClickReporter

class OpenFurtherLearnListListener(private val activity: KionDebugActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        TestBoosterBankLearningFurtherLearnListActivity.start(activity)

        ViewClickReporter.reportClick(view)
    }

}
