/*
 * Reacts to each status-flow change from the listening-choice status view by switching the owning
 * fragment's views. The guide flow, status 3, shows the intro and guide text and hides the choice
 * panel. The reading-prepare flow, status 4, hides that text, plays the flow's audio, fades the
 * panel in and fills it from the first part of the QuestionBean carried as extra. Picking an
 * option logs the choice and hands it to the fragment as a part answer. Every other status,
 * including original-audio and answer steps, changes nothing here.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.jinan.ting_li_xu_ze

import android.net.Uri
import android.view.View
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.customview.EAudioAnswerStatusView
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.db.entity.OptionAnswerRealm
import com.liulishuo.kion.db.entity.PartAnswerRealm
import kotlinx.android.synthetic.main.fragment_ji_nan_ting_li_xuan_ze.*

/**
 * 听力选择 状态监听
 */
class ListenChoiceStatusListener(private val fragment: ListenChoiceFragment)
    : EAudioAnswerStatusView.StatusCallBack {

    /**
     * 状态流 改变
     *
     * @param preStatusFlow 前一个 状态流
     * @param currentStatusFlow 当前 状态流
     */
    override fun onFlowChanged(
        preStatusFlow: EAudioAnswerStatusView.StatusFlow?,
        currentStatusFlow: EAudioAnswerStatusView.StatusFlow?
    ) {
        val extraData = currentStatusFlow?.extra
        // Both are null when there is no current flow, which falls through to the empty else
        // branch.
        val currentStatusFlowStatus = currentStatusFlow?.status
        when (currentStatusFlowStatus) {
            // 引导
            3 -> {
                fragment.tvIntroduce.visibility = View.VISIBLE
                fragment.tvGuide.visibility = View.VISIBLE
                fragment.choiceTextLayout?.let {
                    it.visibility = View.GONE
                }
            }
            // 阅题准备
            4 -> {
                fragment.tvIntroduce.visibility = View.GONE
                fragment.tvGuide.visibility = View.GONE
                // The force-unwrap is reached only after status 4 matched, so the flow is non-null
                // here.
                fragment.lingoAudioPlayer.play(Uri.parse(currentStatusFlow!!.filePath))
                fragment.startFadeInAnimator()
                // A prepare flow without a QuestionBean extra still plays audio and fades in, but
                // leaves the panel's previous content.
                if (extraData is QuestionBean) {
                    val assignmentQuestionRemote = extraData
                    val assignmentQuestionPartRemote =
                        assignmentQuestionRemote.content!!.parts!![0]
                    fragment.choiceTextLayout.show(
                        assignmentQuestionPartRemote.indexInAssignment,
                        "",
                        assignmentQuestionPartRemote.textOptionsPart!!.options!!.fold(arrayListOf<String?>()) { acc, element ->
                            acc.add(element.text)
                            acc
                        }) {
                        // it is the chosen option index, logged both as select and answer index.
                        fragment.umsAction(
                            UmsAction.CLICK_SELECT_ANSWER,
                            "subquestion_id" to assignmentQuestionPartRemote.id,
                            "subquestion_index" to assignmentQuestionPartRemote.indexInQuestions.toString(),
                            "select_index" to "$it",
                            "answer_index" to "$it"
                        )
                        // Stores the pick under the question id as one part answer wrapping the
                        // chosen option, with the flag passed as false.
                        fragment.assemblePartAnswers(
                            assignmentQuestionRemote.id,
                            arrayOf(PartAnswerRealm(assignmentQuestionPartRemote.id, OptionAnswerRealm(it))),
                            false
                        )
                    }
                }
            }
            else -> {
            }
        }
    }
}
