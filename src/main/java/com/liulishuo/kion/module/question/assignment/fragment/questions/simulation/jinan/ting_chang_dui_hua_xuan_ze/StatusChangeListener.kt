/*
 * Reacts to flow changes in EAudioAnswerStatusView by switching the fragment's views according to
 * the new stage's status. On status 3 it shows the guide texts, hides the question list and clears
 * the selection in each SingleChoiceTextLayout. On status 5 it hides the guide texts and shows the
 * list. Any other status, such as 8 or a null stage, leaves the views as they are.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.jinan.ting_chang_dui_hua_xuan_ze

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.children

import com.liulishuo.kion.R
import com.liulishuo.kion.customview.EAudioAnswerStatusView
import com.liulishuo.kion.customview.question.SingleChoiceTextLayout

class StatusChangeListener(
    private val fragment: JiNanTingChangDuiHuaXuanZeFragment,
) : EAudioAnswerStatusView.StatusCallBack {
    override fun onFlowChanged(
        old: EAudioAnswerStatusView.StatusFlow?,
        new: EAudioAnswerStatusView.StatusFlow?
    ) {
        // requireView throws IllegalStateException if the fragment has no view when a change
        // arrives.
        val rootView = fragment.requireView()
        // A null new stage gives a null status, which matches no branch.
        when (new?.status) {
            //引导状态
            3 -> {
                rootView.findViewById<TextView>(R.id.tvIntroduce).visibility = View.VISIBLE
                rootView.findViewById<TextView>(R.id.tvGuide).visibility = View.VISIBLE

                //题目列表
                val rootChoiceTextLayout =
                    rootView.findViewById<LinearLayoutCompat>(R.id.rootChoiceTextLayout)
                rootChoiceTextLayout.visibility = View.GONE
                //清除当前选择
                rootChoiceTextLayout.children.forEach {
                    // Only SingleChoiceTextLayout children are cleared; other children are
                    // skipped.
                    if (it is SingleChoiceTextLayout) {
                        it.clearSelection()
                    }
                }
            }
            //播放原声状态
            5 -> {
                rootView.findViewById<TextView>(R.id.tvIntroduce).visibility = View.GONE
                rootView.findViewById<TextView>(R.id.tvGuide).visibility = View.GONE
                //题目列表
                val rootChoiceTextLayout =
                    rootView.findViewById<LinearLayoutCompat>(R.id.rootChoiceTextLayout)
                // The list stays visible through the following answer stages, because status 8
                // changes nothing here.
                rootChoiceTextLayout.visibility = View.VISIBLE
            }
        }
    }
}
