/*
 * Opens the paper-question test screen for the clicked leaf row's simulation question type, using
 * the row's view context, and then reports the click.
 */
package com.liulishuo.kion.module.test.question.booster.paper

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder

class Level2ClickListener(
    private val holder: BaseViewHolder,
    private val level2Item: TestBoosterQuestionPaperRegionActivity.Level2Item
) : View.OnClickListener {
    override fun onClick(view: View?) {
        TestBoosterPaperQuestionActivity.start(holder.itemView.context, level2Item.simulationQuestionType)
        com.liulishuo.thanos.user.behavior.ViewClickReporter.reportClick(view)
    }
}
