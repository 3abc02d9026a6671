/*
 * Binds pretest report items into item_paper_test_report rows, each showing a level badge, a title
 * and a score with its unit. The ViewHolder looks up its views once when it is created, and
 * convert fills them for each item. The divider line is hidden only under the final row.
 */
package com.liulishuo.kion.module.home.adapter

import android.annotation.SuppressLint
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coorchice.library.SuperTextView
import com.liulishuo.kion.R
import com.liulishuo.kion.data.server.booster.PretestAssignmentReportResp

class PaperTestReportAdapter : BaseQuickAdapter<PretestAssignmentReportResp.Item, PaperTestReportAdapter.ViewHolder>(
    R.layout.item_paper_test_report
) {

    @SuppressLint("SetTextI18n")
    override fun convert(helper: ViewHolder, item: PretestAssignmentReportResp.Item?) {
        // A null item leaves the row with whatever it showed before.
        item ?: return
        helper.tvReportLevel.text = "Lv ${item.level}"
        val levelColor = item.levelEnum

        // The badge's text colour and fill colour both come from the item's levelEnum.
        helper.tvReportLevel.setTextColor(levelColor.textColor)
        helper.tvReportLevel.setSolid(levelColor.solidColor)

        helper.tvReportTitle.text = item.title
        helper.tvScore.text = item.actualScoreDisplay.score
        helper.tvScoreUnit.text = item.actualScoreDisplay.unit

        // For example, with 5 items position 4 hides its line and positions 0 to 3 show it. Both
        // branches are needed because rows are recycled.
        if (helper.adapterPosition == itemCount - 1) {
            helper.line.visibility = View.GONE
        } else {
            helper.line.visibility = View.VISIBLE
        }
    }

    /**
     * Each view is found once here, so convert does not search the layout again on every bind.
     */
    class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val tvReportLevel: SuperTextView = itemView.findViewById(R.id.tvReportLevel)
        val tvReportTitle: AppCompatTextView = itemView.findViewById(R.id.tvReportTitle)
        val tvScore: AppCompatTextView = itemView.findViewById(R.id.tvScore)
        val tvScoreUnit: AppCompatTextView = itemView.findViewById(R.id.tvScoreUnit)
        val line: View = itemView.findViewById(R.id.line)
    }
}
