/*
 * Shows a list that setItems replaces as a whole. Each row binds the question count and a status
 * label, and gets a click listener built from its holder and item. Only the listener decides what
 * happens on click.
 */
package com.liulishuo.kion.module.question.booster.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.kion.R
import com.liulishuo.kion.data.server.booster.BoosterPaperListResp

/**
 * 模考试卷列表的封面页：每页一套试卷，点击按试卷状态继续答题或查看报告。
 */
class BoosterPaperAdapter : RecyclerView.Adapter<BoosterPaperAdapter.ViewHolder>() {

    private var items: List<BoosterPaperListResp.ItemResp> = emptyList()

    fun setItems(items: List<BoosterPaperListResp.ItemResp>) {
        this.items = items
        // The whole list is redrawn because no per-item change is computed.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_booster_paper, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        // The count goes into a fixed template, so questionCount 20 shows "共20题".
        holder.tvQuestionCount.text = "共${item.questionCount}题"
        // As an expression, this when must cover every status value, so an UNKNOWN paper shows an
        // empty label.
        holder.tvStatus.text = when (item.status) {
            BoosterPaperListResp.ItemResp.ItemStatus.MOCK_EXAM_ASSIGNMENT_STATUS_LOCKED -> "未解锁"
            BoosterPaperListResp.ItemResp.ItemStatus.MOCK_EXAM_ASSIGNMENT_STATUS_UNCOMPLETED -> "开始答题"
            BoosterPaperListResp.ItemResp.ItemStatus.MOCK_EXAM_ASSIGNMENT_STATUS_COMPLETED -> "查看报告"
            BoosterPaperListResp.ItemResp.ItemStatus.MOCK_EXAM_ASSIGNMENT_STATUS_UNKNOWN -> ""
        }
        // A new listener is set on every bind, so a recycled row never keeps the item it showed
        // earlier.
        holder.itemView.setOnClickListener(BoosterPaperItemClickListener(holder, item))
    }

    override fun getItemCount(): Int = items.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvQuestionCount: TextView = itemView.findViewById(R.id.tvQuestionCount)
        val tvStatus: TextView = itemView.findViewById(R.id.tvStatus)
    }
}
