/*
 * Runs a further-learning read-aloud question as three timeMachine steps: show the text and play
 * the original audio, record and score, then show the score with retry or next buttons. The first
 * step advances only when its button is pressed. Retry returns to the first step, so the text,
 * audio and recording all run again. Every step reshows the result layout with the inherited score
 * value. The first two steps use OriginOrRefAnswer mode, and the last step switches to BOTH.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.listening.furtherlearn.oral_reading_4

import android.os.Bundle
import com.liulishuo.kion.R
import com.liulishuo.kion.module.question.base.booster.isLastQuestion
import com.liulishuo.kion.customview.question.answer.AnswerState
import com.liulishuo.kion.customview.question.answer.ReadingResultStatus
import com.liulishuo.kion.customview.question.answer.ResultShowMode
import com.liulishuo.kion.customview.question.answer.RetryOrNextClickEnum
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.module.question.base.booster.listening.furtherlearn.BaseFurtherLearnFragment
import com.liulishuo.kion.module.question.base.check.vo.CommonAlgoVo
import com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.listening.furtherlearn.oral_reading_4.answer.OralReading4AnswerVo
import com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.listening.furtherlearn.oral_reading_4.answer.OralReading4QuestionVo
import kotlinx.android.synthetic.main.fragment_further_learn_question_oral_reading_4.*

class LearningOralReading4Fragment : BaseFurtherLearnFragment<OralReading4QuestionVo, OralReading4AnswerVo>() {
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        setScrollListener(mScrollView)
    }

    override fun getAudioUrl(): String? {
        // Returns the audio of the same content whose text the first step shows.
        return questionVo.audioTextPictureQuestionContent.audioId
    }

    // Play the original audio, then record, then show the score result
    override fun initQuestionView() {
        // The steps run in build order: play audio, record, show the score. nextStatus moves one
        // step forward.
        timeMachine.clearStatus()
            .buildBlockStatus(getString(R.string.status_play_original_audio)) {
                // The empty callback means nothing happens when playback ends. Only the Next
                // button moves on to recording.
                autoPlayOriginalAudio {
                }
                // Text and description are set inside the step, not in initView, so every pass
                // through this step, including after Retry, repaints them.
                tvContent.text = questionVo.audioTextPictureQuestionContent.formattedText
                tvDescription.text = questionVo.answerDesc

                // The result layout may be null, and then no result is shown.
                readingResultMultiStatusLayout?.showResult(
                    ReadingResultStatus.Result2(score, showMode = ResultShowMode.OriginOrRefAnswer)
                )

                answerMultiStatusLayout.show(AnswerState.TextButton("下一题") {
                    timeMachine.nextStatus()
                })
            }
            .buildNPCBlockStatus(getString(R.string.status_recording)) {
                // Entering the recording step keeps the reference text visible, with whatever
                // score the previous round left.
                readingResultMultiStatusLayout?.showResult(
                    ReadingResultStatus.Result2(score, showMode = ResultShowMode.OriginOrRefAnswer)
                )

                // CommonAlgoVo takes its ids from the answer and its scoring metadata from the
                // question.
                showScoreResult(
                    getDelayMillis4(), CommonAlgoVo(answerVo.questionId, answerVo.partId, questionVo.scoreMeta)
                )
            }.buildBlockStatus(getString(R.string.status_score_result)) {
                // This is the only step that shows the score in BOTH mode.
                readingResultMultiStatusLayout?.showResult(
                    ReadingResultStatus.Result2(score, showMode = ResultShowMode.BOTH)
                )

                // isLastQuestion() goes to the buttons. The callback handles all three click
                // values: Retry, Next and Finish.
                answerMultiStatusLayout.show(
                    AnswerState.RetryOrNextButtons(
                        isLastQuestion()
                    ) {
                        when (it) {
                            RetryOrNextClickEnum.Retry -> {
                                // Retry restarts at the audio step, so the original is played
                                // again before re-recording.
                                timeMachine.startFromFirst()
                            }
                            // Finish is handled the same as Next.
                            RetryOrNextClickEnum.Next, RetryOrNextClickEnum.Finish -> {
                                showNextQuestionFragment()
                            }
                        }
                    }
                )
            }
    }

    // The question and answer objects are built from the same QuestionBean by their companion
    // factories.
    override fun buildQuestion(questionRemote: QuestionBean): OralReading4QuestionVo {
        return OralReading4QuestionVo.create(questionRemote)
    }

    override fun buildAnswer(questionRemote: QuestionBean): OralReading4AnswerVo {
        return OralReading4AnswerVo.create(questionRemote)
    }

    override fun getUniqueLayoutId(): Int = R.layout.fragment_further_learn_question_oral_reading_4

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
