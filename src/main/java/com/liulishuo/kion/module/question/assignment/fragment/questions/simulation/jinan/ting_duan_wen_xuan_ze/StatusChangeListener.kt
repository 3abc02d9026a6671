/*
 * Switches the question screen's views as the answer status view moves between status flows. Code
 * 3 shows the intro and guide text, hides the choices and clears every choice selection. Code 5
 * hides the intro and guide text and shows the choices. Any other code, or a null flow, leaves the
 * views unchanged.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.jinan.ting_duan_wen_xuan_ze

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import com.liulishuo.kion.ViewIds
import com.liulishuo.kion.customview.EAudioAnswerStatusView
import com.liulishuo.kion.customview.question.SingleChoiceTextLayout

class StatusChangeListener(private val fragment: ListenPassageChoiceFragment) : EAudioAnswerStatusView.StatusCallBack {

    override fun onFlowChanged(
        oldStatusFlow: EAudioAnswerStatusView.StatusFlow?,
        newStatusFlow: EAudioAnswerStatusView.StatusFlow?
    ) {
        val newStatus = newStatusFlow?.status
        when (newStatus) {
            // requireView throws if the fragment has no view when the flow changes.
            3 -> fragment.requireView().let {
                it.findViewById<TextView>(ViewIds.tvIntroduce).visibility = View.VISIBLE
                it.findViewById<TextView>(ViewIds.tvGuide).visibility = View.VISIBLE
                val rootChoiceTextLayout: LinearLayoutCompat = it.findViewById(ViewIds.rootChoiceTextLayout)
                rootChoiceTextLayout.visibility = View.GONE
                // Only children that are SingleChoiceTextLayout are cleared, so returning to code
                // 3 shows the cards unselected next time they appear.
                for (index in 0 until rootChoiceTextLayout.childCount) {
                    val view = rootChoiceTextLayout.getChildAt(index)
                    if (view is SingleChoiceTextLayout) {
                        view.clearSelection()
                    }
                }
            }
            5 -> fragment.requireView().let {
                it.findViewById<TextView>(ViewIds.tvIntroduce).visibility = View.GONE
                it.findViewById<TextView>(ViewIds.tvGuide).visibility = View.GONE
                it.findViewById<LinearLayoutCompat>(ViewIds.rootChoiceTextLayout).visibility = View.VISIBLE
            }
        }
    }
}
