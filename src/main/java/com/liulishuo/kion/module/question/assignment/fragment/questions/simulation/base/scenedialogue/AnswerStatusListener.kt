/*
 * Keeps the fragment's title, guide text and question-text layout in step with the status flow
 * that the answer status view is running. For step 4 it also loads the sub-question's text from
 * the flow's extra. SceneDialogueFragment registers this as a StatusCallBack. Each view lookup
 * goes through requireView, so the callbacks must only fire while the fragment has a view.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.base.scenedialogue

import android.view.View
import android.widget.TextView
import com.liulishuo.kion.R
import com.liulishuo.kion.customview.EAudioAnswerStatusView
import com.liulishuo.kion.customview.question.SingleQuestionTextLayout
import com.liulishuo.kion.data.server.assignment.question.QuestionBean

class AnswerStatusListener(private val fragment: SceneDialogueFragment) :
    EAudioAnswerStatusView.StatusCallBack {

    override fun onFlowChanged(
        oldFlow: EAudioAnswerStatusView.StatusFlow?,
        newFlow: EAudioAnswerStatusView.StatusFlow?
    ) {
        // A null newFlow, and any status other than 3 or 4, leaves every view unchanged.
        when (newFlow?.status) {
            // 引导音频
            3 -> {
                fragment.requireView().findViewById<TextView>(R.id.tvTitle).visibility = View.VISIBLE
                fragment.requireView().findViewById<TextView>(R.id.tvGuide).visibility = View.VISIBLE
                fragment.requireView().findViewById<SingleQuestionTextLayout>(R.id.singleQuestionTextLayout).visibility = View.GONE
            }
            // 开始小题
            4 -> {
                fragment.requireView().findViewById<TextView>(R.id.tvTitle).visibility = View.GONE
                fragment.requireView().findViewById<TextView>(R.id.tvGuide).visibility = View.GONE
                fragment.requireView().findViewById<SingleQuestionTextLayout>(R.id.singleQuestionTextLayout).visibility = View.VISIBLE
                fragment.startFadeInAnimator()
                val extra = newFlow.extra
                // If the extra is any other type, the layout is shown but its text is not updated.
                if (extra is QuestionBean) {
                    // Only the first part is read. Missing content or parts fall back to index 0
                    // and null text.
                    val questionPart = extra.content?.parts?.getOrNull(0)
                    fragment.requireView().findViewById<SingleQuestionTextLayout>(R.id.singleQuestionTextLayout).setQuestionWithIndex(
                        questionPart?.indexInQuestions ?: 0,
                        questionPart?.audioPart?.ask?.text
                    )
                }
            }
        }
    }
}
