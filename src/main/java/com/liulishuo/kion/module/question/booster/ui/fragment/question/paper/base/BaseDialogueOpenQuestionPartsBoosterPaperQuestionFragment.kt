/*
 * Runs a dialogue-style open question in parts as a fixed, timed sequence of screen states that
 * drive guide text, audio playback, tips and recording. initTimeStatus fills timeMachine in order:
 * two introduction states, then seven states for each entry in questionVo.questionPartInfos, then
 * one end state that submits the answers. buildQuestion and buildAnswer turn the remote
 * QuestionBean into the question and answer objects that the base class passes around. Every state
 * reuses mGuideTv and mSingleQuestionRootView, so each block sets their visibility itself rather
 * than relying on the block before it.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.paper.base

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.liulishuo.kion.R
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.beijing.dialogue_open_question_parts.DialogOQPBjV2Fragment
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.beijing.dialogue_open_question_parts.core.DialogOQPAnswerVo
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.beijing.dialogue_open_question_parts.core.DialogOQPQuestionVo
import com.liulishuo.kion.module.question.base.check.vo.CommonAlgoVo
import com.liulishuo.kion.module.question.base.booster.paper.BaseRecordAnswerFragment
import kotlinx.android.synthetic.main.fragment_base_booster_paper_dialogue_open_question.*

/**
 * 对话式分段开放性问答 - 基础的演绎
 */
open class BaseDialogueOpenQuestionPartsBoosterPaperQuestionFragment : BaseRecordAnswerFragment<DialogOQPQuestionVo, DialogOQPAnswerVo>() {

    override fun initTimeStatus() {
        // clearStatus runs before any state is built, so states from an earlier call are dropped
        // instead of piling up ahead of the new ones.
        timeMachine
            .clearStatus()
            .buildBlockStatus(getString(R.string.status_question)) {
                // The title state uses black text and the intro state below uses gray, because
                // both share the same TextView.
                mGuideTv.setTextColor(ContextCompat.getColor(mGuideTv.context, R.color.colorTextBlack))
                mGuideTv.text = getString(R.string.bj_doqp_guide_title)
                mGuideTv.visibility = View.VISIBLE
                mSingleQuestionRootView.visibility = View.GONE

                val uri = Uri.parse("asset:///beijing/answer_question_title.mp3")
                playAudio(uri)

                // The tip lasts as long as the same asset's audio, so the tip and the narration
                // end together.
                showTips(getAudioDuration("asset:///beijing/answer_question_title.mp3"), it.statusMsg)
            }
            .buildBlockStatus(getString(R.string.status_question_intro)) {
                mGuideTv.setTextColor(ContextCompat.getColor(mGuideTv.context, R.color.colorTextGray))
                mGuideTv.text = getString(R.string.bj_doqp_guide_introduce)
                mGuideTv.visibility = View.VISIBLE
                mSingleQuestionRootView.visibility = View.GONE

                val uri = Uri.parse("asset:///beijing/answer_question_intro.mp3")
                playAudio(uri)

                showTips(getAudioDuration("asset:///beijing/answer_question_intro.mp3"), it.statusMsg)
            }
        // The states are appended per part in order, so two parts give 2 + 2 × 7 + 1 = 17 states
        // in all.
        questionVo.questionPartInfos.forEachIndexed { index, questionPartInfo ->
            timeMachine
                .buildBlockStatus(getString(R.string.status_question_guide)) {
                    mGuideTv.visibility = View.VISIBLE
                    mSingleQuestionRootView.visibility = View.VISIBLE

                    // The part number is one-based, so index 0 is shown as part 1.
                    mGuideTv.text = getString(R.string.bj_doqp_guide_part_introduce, index + 1)

                    // getOrNull leaves the part silent when there are fewer tip audio uris than
                    // parts; in that case the duration below is looked up with an empty string.
                    val questionAudio = DialogOQPBjV2Fragment.tipAudioUris.getOrNull(index)
                    val uri = questionAudio?.let { Uri.parse(it) }
                    uri?.let { playAudio(it) }

                    // The label is the one-based number followed by a dot, such as "2." for index
                    // 1.
                    fillQuestionUI(mSingleQuestionRootView, "${index.plus(1)}.", questionPartInfo.showText)

                    showTips(getAudioDuration(questionAudio ?: ""), it.statusMsg)
                }
                .buildBlockStatus(getString(R.string.status_question_prepare)) {
                    mGuideTv.visibility = View.GONE
                    mSingleQuestionRootView.visibility = View.VISIBLE

                    // The preparation time is a fixed 5000 ms for every part, whatever its
                    // content.
                    showTips(5000L, it.statusMsg)
                }
                .buildBlockStatus(getString(R.string.status_play_original_audio)) {
                    mGuideTv.visibility = View.GONE
                    mSingleQuestionRootView.visibility = View.VISIBLE

                    // contentAudioId gives the dialogue content and askAudioId gives the question;
                    // each id yields both a uri and a duration.
                    val questionAudioAnswerPath = getAudioUriString(questionPartInfo.contentAudioId)
                    val questionAudioAnswerDuration = getAudioDurationById(questionPartInfo.contentAudioId)
                    val standardAudioPath = getAudioUriString(questionPartInfo.askAudioId)
                    val standardAudioDuration = getAudioDurationById(questionPartInfo.askAudioId)

                    // 问题音频与标准答案音频各播放两遍，中间插入静音
                    playAudio(
                        getConcatUri(
                            questionAudioAnswerPath,
                            getSilenceUriString(),
                            standardAudioPath,
                            getSilenceUriString(),
                            questionAudioAnswerPath,
                            getSilenceUriString(),
                            standardAudioPath
                        )
                    )
                    // The 3 * 1000L term covers the three silences in the concatenated uri,
                    // budgeted at one second each. For example, content of 4000 ms and a question
                    // of 2000 ms give 8000 + 4000 + 3000 = 15000 ms.
                    showTips(questionAudioAnswerDuration * 2 + standardAudioDuration * 2 + 3 * 1000L, it.statusMsg)
                }
                .buildBlockStatus(getString(R.string.status_question_guide)) {
                    mGuideTv.visibility = View.VISIBLE
                    mSingleQuestionRootView.visibility = View.VISIBLE

                    mGuideTv.text = getString(R.string.bj_doqp_guide_part_tip)

                    val uri = Uri.parse("asset:///beijing/answer_question_before_record.mp3")
                    playAudio(uri)

                    showTips(getAudioDuration("asset:///beijing/answer_question_before_record.mp3"), it.statusMsg)
                }
                .buildBlockStatus(getString(R.string.status_start_record)) {
                    mGuideTv.visibility = View.GONE
                    mSingleQuestionRootView.visibility = View.VISIBLE

                    // This enters the recording UI for the current part before the recording state
                    // that follows.
                    showStartRecordStatus()
                }
                .buildBlockStatus(getString(R.string.status_recording)) {
                    mGuideTv.visibility = View.GONE
                    mSingleQuestionRootView.visibility = View.VISIBLE

                    // The question id, part id and scoreMeta travel in the CommonAlgoVo, so the
                    // result is tied to this part and not to the whole question.
                    submitAlgoResult(
                        10000,
                        CommonAlgoVo(questionPartInfo.questionId, questionPartInfo.questionPartId, questionPartInfo.scoreMeta)
                    )
                }
                .buildBlockStatus(getString(R.string.status_stop_record)) {
                    mGuideTv.visibility = View.GONE
                    mSingleQuestionRootView.visibility = View.VISIBLE

                    showStopRecordStatus()
                }
        }
        // The end state is added after the loop, so submitAnswers runs once, after the last part's
        // stop-record state.
        timeMachine
            .buildBlockStatus(getString(R.string.status_end)) {
                submitAnswers()
            }
    }

    override fun buildQuestion(questionRemote: QuestionBean): DialogOQPQuestionVo {
        // Parsing of the remote bean is left entirely to DialogOQPQuestionVo.fromRemote.
        return DialogOQPQuestionVo.fromRemote(questionRemote)
    }

    override fun buildAnswer(questionRemote: QuestionBean): DialogOQPAnswerVo {
        // The answer always starts empty; questionRemote is not read.
        return DialogOQPAnswerVo()
    }

    private fun fillQuestionUI(group: ViewGroup, number: String, content: String) {
        // The views are looked up inside the given group, so the group must contain tv_number and
        // tv_content.
        group.findViewById<TextView>(R.id.tv_number).text = number
        group.findViewById<TextView>(R.id.tv_content).text = content
    }

    override fun getUniqueLayoutId(): Int {
        // This layout must provide mGuideTv and mSingleQuestionRootView, which the synthetic
        // import binds.
        return R.layout.fragment_base_booster_paper_dialogue_open_question
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
