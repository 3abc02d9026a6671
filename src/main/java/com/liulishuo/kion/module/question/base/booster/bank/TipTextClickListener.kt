/*
 * On click, shows the owning fragment's tip text and then passes the clicked view to the click
 * reporter.
 */
package com.liulishuo.kion.module.question.base.booster.bank

import android.view.View
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class TipTextClickListener(private val fragment: BankQuestionFragment<*, *>):View.OnClickListener {

    override fun onClick(view: View?) {
        // When getTipText returns null, showTip is skipped, but the click is still reported.
        fragment.getTipText()?.also {
            fragment.showTip(it)
        }

        ViewClickReporter.reportClick(view)
    }
}
