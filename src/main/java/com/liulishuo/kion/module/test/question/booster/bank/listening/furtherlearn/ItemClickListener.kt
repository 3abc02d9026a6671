/*
 * Handles a tap on a question-type row by opening the question screen for the row's type, then
 * reports the click through ViewClickReporter.
 */
package com.liulishuo.kion.module.test.question.booster.bank.listening.furtherlearn

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.kion.data.server.assignment.question.BoosterListeningFurtherLearnQuestionTypeEnum
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class ItemClickListener(
    private val helper: BaseViewHolder,
    private val item: BoosterListeningFurtherLearnQuestionTypeEnum
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The context comes from the row's itemView, since the clicked view parameter is nullable.
        TestBoosterBankLearningFurtherLearnQuestionActivity.start(helper.itemView.context, item)
        ViewClickReporter.reportClick(view)
    }
}
