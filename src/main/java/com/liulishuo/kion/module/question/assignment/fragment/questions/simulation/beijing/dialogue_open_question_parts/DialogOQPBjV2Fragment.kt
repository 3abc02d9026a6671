/*
 * Drives a Beijing-style dialogue question as a scripted series of status flows: title audio,
 * intro audio, then for each question part a skill tip, a pause, the scenario audio, a recording
 * prompt and the recording steps. makeFlows builds this list once, in order, into the inherited
 * statusList during initView. answerStatusView then reports each status as it plays, and
 * dealStatusCallBack uses the integer status codes from makeFlows to switch the guide text and the
 * part panel. Each part's array extra passes its index back to the callback, which uses it to look
 * up that part's showText.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.beijing.dialogue_open_question_parts

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.liulishuo.kion.R
import com.liulishuo.kion.base.utils.ums.assignment.UmsAnswerEvent
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.customview.EAudioAnswerStatusView
import com.liulishuo.kion.customview.EAudioAnswerStatusView.StatusFlow
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.BaseSimulationQuestionFragment
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.beijing.dialogue_open_question_parts.core.DialogOQPAnswerVo
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.beijing.dialogue_open_question_parts.core.DialogOQPQuestionVo
import com.liulishuo.kion.module.question.base.check.vo.CommonAlgoVo
import com.liulishuo.kion.util.MediaUtils
import com.liulishuo.kion.util.MediaUtilsFacade
import kotlinx.android.synthetic.main.fragment_answer_question_bj_v2.*

class DialogOQPBjV2Fragment : BaseSimulationQuestionFragment<DialogOQPQuestionVo, DialogOQPAnswerVo>() {

    override fun getUniqueLayoutId() = R.layout.fragment_answer_question_bj_v2

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Flows are added after the base setup, and their order here is the order in which the
        // callbacks below fire.
        statusList.addAll(makeFlows())

        // If answerStatusView is null, no callback is registered and the guide and part views
        // never change.
        answerStatusView?.addStatusCallBack { _, newStatus -> dealStatusCallBack(newStatus) }
    }

    override fun umsInitPage(): UmsPage? = UmsPage.PAGE_AUDIO_AND_ANSWER_BEI_JING

    override fun buildQuestion(questionRemote: QuestionBean): DialogOQPQuestionVo = DialogOQPQuestionVo.fromRemote(questionRemote)

    // The remote bean is ignored, so every answer starts empty.
    override fun buildAnswer(questionRemote: QuestionBean): DialogOQPAnswerVo = DialogOQPAnswerVo()

    // Codes 1, 2 and 3 match the toStatusFlow calls in makeFlows. Any other status, or a null
    // status, falls to the else branch and shows only the part panel.
    private fun dealStatusCallBack(newStatus: EAudioAnswerStatusView.StatusFlow?) {
        when (newStatus?.status) {
            1 -> {
                mGuideTv.setTextColor(ContextCompat.getColor(mGuideTv.context, R.color.colorTextBlack))
                // Status 1 flows always carry a string resource as extra, so the cast holds for
                // the flows built here.
                mGuideTv.text = newStatus.extra as String

                mGuideTv.visibility = View.VISIBLE
                mSingleQuestionRootView.visibility = View.GONE
            }
            //听引言的状态，显示引言文字
            2 -> {
                // Gray text sets the intro apart from the black title text used for status 1.
                mGuideTv.setTextColor(ContextCompat.getColor(mGuideTv.context, R.color.colorTextGray))
                mGuideTv.text = newStatus.extra as String

                mGuideTv.visibility = View.VISIBLE
                mSingleQuestionRootView.visibility = View.GONE
            }
            //听每个提示的状态
            3 -> {
                // Extra is [index, tip]. For example, [1, "..."] shows "2." with
                // questionPartInfos[1].showText and puts the tip in mGuideTv.
                when (val extra = newStatus.extra) {
                    is Array<*> -> {
                        val index = extra.getOrNull(0)
                        if (index != null && index is Int) {
                            // The index comes from withIndex in makeFlows, so it stays within
                            // questionPartInfos.
                            fillQuestionUI(mSingleQuestionRootView, "${index + 1}.", questionVo.questionPartInfos[index].showText)
                        }

                        val tip = extra.getOrNull(1)
                        if (tip != null && tip is String) {
                            mGuideTv.text = tip
                        }
                    }
                }

                //听和说的状态都需要显示提示文字
                mGuideTv.visibility = View.VISIBLE
                mSingleQuestionRootView.visibility = View.VISIBLE
            }

            else -> {
                // Pause, scenario, recording and end statuses hide the guide text and keep the
                // current part visible.
                mGuideTv.visibility = View.GONE
                mSingleQuestionRootView.visibility = View.VISIBLE
            }
        }
    }

    // Looks up both text views inside the container on every call, so the container must include
    // tv_number and tv_content.
    private fun fillQuestionUI(container: ViewGroup, number: String?, content: String?) {
        container.findViewById<TextView>(R.id.tv_number).text = number
        container.findViewById<TextView>(R.id.tv_content).text = content
    }

    // Each part adds eight entries: tip, pause, scenario, guidance, start, recording, stop and
    // block. Three parts give 2 + 24 + 2 = 28 entries.
    private fun makeFlows(): List<StatusFlow> {
        val list = mutableListOf<StatusFlow>()

        //片头音
        list.add(toStatusFlow(1, duration = MediaUtilsFacade.getAssetDuration(context, titleAudioUri), filePath = titleAudioUri
            , extra = getString(R.string.bj_doqp_guide_title)))
        //引言讲解音
        list.add(toStatusFlow(2, duration = MediaUtilsFacade.getAssetDuration(context, introAudioUri), filePath = introAudioUri
            , extra = getString(R.string.bj_doqp_guide_introduce)))
        //questionPart循环
        for ((index, questionPart) in questionVo.questionPartInfos.withIndex()) {
            // The one-based number fills the part-introduce string, while the zero-based index
            // selects the tip audio and travels in the extra.
            val partIndex = index + 1
            //技能说明音讲解音
            list.add(toStatusFlow(3, duration = MediaUtilsFacade.getAssetDuration(context, tipAudioUris[index])
                , filePath = tipAudioUris[index], extra = arrayOf(index, getString(R.string.bj_doqp_guide_part_introduce, partIndex))))
            //听者空白
            list.add(toStatusFlow(4, pauseDuration))
            //场景示例讲解音：问、答各播两遍，中间插入空白
            val questionUrl = getAudioUriString(questionPart.contentAudioId)
            val answerUrl = getAudioUriString(questionPart.askAudioId)
            // Sums twice the question and answer file lengths, three silences, plus 1000 ms.
            val duration = (getAudioDuration(questionUrl) + getAudioDuration(answerUrl)) * 2 +
                getAudioDuration(getSilenceUriString()) * 3 + 1000L
            // The concatenation order is question, silence, answer, silence, question, silence,
            // answer. With a 2000 ms question, a 3000 ms answer and a 500 ms silence, the duration
            // is 5000 × 2 + 1500 + 1000 = 12500 ms.
            list.add(toStatusFlow(5, duration
                , filePath = getConcatUriString(questionUrl, getSilenceUriString(), answerUrl, getSilenceUriString(), questionUrl, getSilenceUriString(), answerUrl)))
            //答题引导讲解音
            list.add(toStatusFlow(3, duration = MediaUtilsFacade.getAssetDuration(context, beforeRecordAudioUri)
                , filePath = beforeRecordAudioUri, extra = arrayOf(index, getString(R.string.bj_doqp_guide_part_tip))))

            //开始录音
            list.add(getStatusStartRecord())
            // A null indexInAssignment is reported as -1.
            val umsAnswerEvent = UmsAnswerEvent(studentAssignmentId, questionVo.questionId, questionPart.indexInAssignment ?: -1, questionPart.questionPartId, index)
            // Recording lasts up to answerTimeout (10000 ms) and carries this part's scoring
            // metadata.
            list.add(getStatusRecording(answerTimeout, CommonAlgoVo(questionPart.questionId, questionPart.questionPartId, questionPart.scoreMeta), umsAnswerEvent))
            //停止录音
            list.add(getStatusStopRecord())

            // A record block entry follows every stop, so each part ends the same way before the
            // next tip.
            list.add(getStatusRecordBlock())
        }

        // The end status is appended twice as the final entries.
        list.add(getStatusEnd())
        list.add(getStatusEnd())

        return list
    }

    // Audio entries are asset URIs, and the durations are in milliseconds.
    companion object {
        const val answerTimeout = 10000L
        const val titleAudioUri = "asset:///beijing/answer_question_title.mp3"
        const val introAudioUri = "asset:///beijing/answer_question_intro.mp3"
        const val beforeRecordAudioUri = "asset:///beijing/answer_question_before_record.mp3"
        /**
         * Silence inserted after each part's tip audio.
         */
        const val pauseDuration = 5000L
        val tipAudioUris = arrayOf(
            "asset:///beijing/answer_question_tip_part_1.mp3"
            , "asset:///beijing/answer_question_tip_part_2.mp3"
            , "asset:///beijing/answer_question_tip_part_3.mp3"
            , "asset:///beijing/answer_question_tip_part_4.mp3"
            , "asset:///beijing/answer_question_tip_part_5.mp3"
        )
    }
}
