/*
 * Toggles a region row of the question-type tree: a click collapses the row if it is expanded and
 * otherwise expands it to show its question types, then reports the click.
 */
package com.liulishuo.kion.module.test.question.booster.paper

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder

class Level1ClickListener(
    private val adapter: TestBoosterQuestionPaperRegionActivity.QuestionTypeAdapter,
    private val holder: BaseViewHolder,
    private val level1Item: TestBoosterQuestionPaperRegionActivity.Level1Item
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The position is looked up on each click because expanding rows above this one shifts it.
        val pos = holder.adapterPosition
        if (level1Item.isExpanded) {
            adapter.collapse(pos)
        } else {
            adapter.expand(pos)
        }
        com.liulishuo.thanos.user.behavior.ViewClickReporter.reportClick(view)
    }
}
