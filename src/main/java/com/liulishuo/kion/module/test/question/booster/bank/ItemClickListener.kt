/*
 * Click handler for one booster question type row: it opens the speaking question screen for that
 * type using the row view's context, then passes the tapped view to the click reporter.
 */
package com.liulishuo.kion.module.test.question.booster.bank

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.kion.data.server.assignment.question.BoosterQuestionTypeEnum
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class ItemClickListener(
    private val helper: BaseViewHolder,
    private val item: BoosterQuestionTypeEnum
) :
    View.OnClickListener {
    override fun onClick(view: View) {
        TestBoosterBankSpeakingQuestionActivity.start(
            helper.itemView.context,
            item
        )

        ViewClickReporter.reportClick(view)
    }
}
