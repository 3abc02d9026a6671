/*
 * Expands or collapses the root row of the question-type tree on click, choosing by the item's
 * expanded flag, and then reports the click.
 */
package com.liulishuo.kion.module.test.question.booster.paper

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder

class Level0ClickListener(
    private val adapter: TestBoosterQuestionPaperRegionActivity.QuestionTypeAdapter,
    private val holder: BaseViewHolder,
    private val level0Item: TestBoosterQuestionPaperRegionActivity.Level0Item
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The position is read at click time, so it reflects rows inserted or removed since this
        // row was bound.
        val pos = holder.adapterPosition
        if (level0Item.isExpanded) {
            adapter.collapse(pos)
        } else {
            adapter.expand(pos)
        }
        com.liulishuo.thanos.user.behavior.ViewClickReporter.reportClick(view)
    }
}
