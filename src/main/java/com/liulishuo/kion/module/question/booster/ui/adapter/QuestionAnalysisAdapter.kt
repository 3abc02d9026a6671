/*
 * Feeds a list of question summaries into a RecyclerView, one QuestionAnalysisViewHolder per
 * summary. The list starts empty and is replaced as a whole by setList.
 */
package com.liulishuo.kion.module.question.booster.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.kion.data.server.booster.BoosterQuestionAnalysisResp

class QuestionAnalysisAdapter : RecyclerView.Adapter<QuestionAnalysisViewHolder>() {

    private var list: List<BoosterQuestionAnalysisResp.QuesSummaryResp> = emptyList()

    /**
     * Keeps the caller's list reference rather than a copy, and redraws every row because no
     * item-level change is reported.
     */
    fun setList(list: List<BoosterQuestionAnalysisResp.QuesSummaryResp>) {
        this.list = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): QuestionAnalysisViewHolder {
        return QuestionAnalysisViewHolder(parent)
    }

    override fun onBindViewHolder(holder: QuestionAnalysisViewHolder, position: Int) {
        holder.bindSummary(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
