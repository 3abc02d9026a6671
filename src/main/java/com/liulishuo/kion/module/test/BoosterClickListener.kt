/*
 * On click, opens the booster question bank list from the debug screen and then reports the click
 * to the behaviour tracker.
 */
package com.liulishuo.kion.module.test

import android.view.View
import com.liulishuo.kion.module.test.question.booster.bank.TestBoosterQuestionBankListActivity
import com.liulishuo.thanos.user.behavior.ViewClickReporter

class BoosterClickListener(private val activity: KionDebugActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        TestBoosterQuestionBankListActivity.start(activity)

        ViewClickReporter.reportClick(view)
    }

}
