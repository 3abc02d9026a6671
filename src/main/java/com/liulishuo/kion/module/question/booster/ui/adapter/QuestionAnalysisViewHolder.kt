/*
 * Renders one question summary as an introduction text followed by a numbered list of tips, each
 * tip inflated from its own layout into llContent.
 */
package com.liulishuo.kion.module.question.booster.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.coorchice.library.SuperTextView
import com.liulishuo.kion.R
import com.liulishuo.kion.ViewIds
import com.liulishuo.kion.customview.common.CommonMarkdownTextView
import com.liulishuo.kion.data.server.booster.BoosterQuestionAnalysisResp

class QuestionAnalysisViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    /**
     * Inflates the item layout with parent passed only for layout params; attachToRoot is false
     * because RecyclerView attaches the view itself.
     */
    constructor(parent: ViewGroup) : this(
        LayoutInflater.from(parent.context)
            .inflate(R.layout.item_booster_question_analysis, parent, false)
    )

    fun bindSummary(quesSummaryResp: BoosterQuestionAnalysisResp.QuesSummaryResp) {
        // An empty description hides the whole item, yet the tips below are still rebuilt for it.
        if (quesSummaryResp.quesDesc.isEmpty()) {
            itemView.visibility = View.GONE
        } else {
            itemView.visibility = View.VISIBLE
            val stvIntroduce: SuperTextView = itemView.findViewById(ViewIds.id.stvIntroduce)
            stvIntroduce.text = quesSummaryResp.quesDesc
        }
        // Tips are numbered from 1. Each call replaces whatever llContent already holds.
        itemView.findViewById<LinearLayoutCompat>(ViewIds.id.llContent).removeAllViews()
        // The inflate call passes llContent only for layout params. Each tip view is then added
        // explicitly at the end of the loop.
        quesSummaryResp.quesTips.forEachIndexed { index, tip ->
            val itemRootLayout = LayoutInflater.from(itemView.context)
                .inflate(
                    R.layout.item_booster_question_analysis_tip,
                    itemView.findViewById<LinearLayoutCompat>(ViewIds.id.llContent),
                    false
                )
            val tvTipIndex = itemRootLayout.findViewById<SuperTextView>(R.id.tvTipIndex)
            // For example, the third tip (index 2) is labelled "3".
            tvTipIndex.text = (index + 1).toString()
            val tvTip = itemRootLayout.findViewById<CommonMarkdownTextView>(R.id.tvTip)
            tvTip.setText(tip)
            itemView.findViewById<LinearLayoutCompat>(ViewIds.id.llContent).addView(itemRootLayout)
        }
    }
}
