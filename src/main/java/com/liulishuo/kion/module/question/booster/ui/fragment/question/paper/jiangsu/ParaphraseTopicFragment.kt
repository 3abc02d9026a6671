/*
 * Shows a paraphrase question's text and runs it as a fixed sequence of timed steps that end in a
 * recorded answer. The base record-answer fragment provides the timeMachine, audio playback,
 * recording and submission helpers. This class supplies the layout, the two timeouts, the order of
 * the steps, and the mapping from the server QuestionBean to a question and an answer state.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.paper.jiangsu

import android.os.Bundle
import androidx.core.net.toUri
import com.liulishuo.kion.R
import com.liulishuo.kion.customview.question.answer.AnswerState
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.db.entity.PartAnswerRealm
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.paraphrase.AudioPictureQuestion
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.paraphrase.SimulationQuestionState
import com.liulishuo.kion.module.question.base.booster.paper.BaseRecordAnswerFragment
import com.liulishuo.kion.module.question.base.check.vo.CommonAlgoVo
import kotlinx.android.synthetic.main.fragment_booster_paper_jiangsu_topic_paraphrase.*

class ParaphraseTopicFragment : BaseRecordAnswerFragment<AudioPictureQuestion, SimulationQuestionState>() {
    override fun getUniqueLayoutId(): Int {
        return R.layout.fragment_booster_paper_jiangsu_topic_paraphrase
    }

    // 120 seconds; besides bounding the algorithm wait, it also sets the length of the preparation
    // countdown below.
    override val algorithmTimeout: Long
        get() = 120_000L

    // 90 seconds, passed to submitAlgoResult as the recording limit.
    override val recordTimeout: Long
        get() = 90_000L

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // questionVo is the AudioPictureQuestion produced by buildQuestion.
        tvBody.apply {
            text = questionVo.audioTextPictureQuestionContent.formattedText
        }
    }

    override fun initTimeStatus() {
        // Earlier statuses are cleared, then the steps are chained in order and each block runs
        // when its status is reached.
        timeMachine.clearStatus()
            .buildBlockStatus(getString(R.string.guide_bottom_tips)) {
                // The tip countdown uses the clip's own length, so it ends with the audio; only
                // the playback callback advances to the next step.
                val duration = getAudioDuration("asset:///intro_topic_to_brief.mp3")
                answerMultiStatusLayout.show(
                    AnswerState.TimedTips(
                        durationMillis = duration, tips = it.statusMsg
                    ) {
                        //do nothing
                    })
                playAudio("asset:///intro_topic_to_brief.mp3".toUri()) {
                    timeMachine.nextStatus()
                }
            }.buildBlockStatus(getString(R.string.prepare_tp_subject)) {
                // The preparation step lasts algorithmTimeout (120 s) and advances when its
                // countdown finishes.
                answerMultiStatusLayout.show(
                    AnswerState.TimedTips(
                        durationMillis = algorithmTimeout, tips = it.statusMsg
                    ) {
                        timeMachine.nextStatus()
                    }

                )
            }.buildBlockStatus(getString(R.string.status_di)) {
                requestDiAnswer()
            }.buildBlockStatus(getString(R.string.status_start_record)) {
                showStartRecordStatus()
            }.buildBlockStatus("答题") {
                // The score request uses the question id, the first part's id and the score
                // metadata set up in buildAnswer.
                submitAlgoResult(recordTimeout, CommonAlgoVo(answerVo.questionId, answerVo.partAnswerRealm.partId, answerVo.scoreMeta))
            }.buildBlockStatus(getString(R.string.status_stop_record)) {
                showStopRecordStatus()
            }.buildBlockStatus(getString(R.string.status_end)) {
                submitAnswers()
            }
    }

    override fun buildAnswer(questionRemote: QuestionBean): SimulationQuestionState {
        // Only the first part is used; a missing content, part, audio part or metadata throws
        // NullPointerException, and an empty parts list throws IndexOutOfBoundsException.
        return SimulationQuestionState(
            questionRemote.id,
            PartAnswerRealm(questionRemote.content!!.parts!![0].id),
            questionRemote.content!!.parts!![0].audioPart!!.algorithmScoreMetadata!!.scoreMeta!!
        )
    }

    override fun buildQuestion(questionRemote: QuestionBean): AudioPictureQuestion {
        // Throws NullPointerException when content or its audioTextPictureQuestion is null.
        return AudioPictureQuestion(questionRemote.content!!.audioTextPictureQuestion!!)
    }
}
