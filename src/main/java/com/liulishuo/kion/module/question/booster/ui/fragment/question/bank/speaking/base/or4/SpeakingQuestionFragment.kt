/*
 * Runs a single-part speaking question as a chain of steps held by timeMachine, where each step's
 * block calls nextStatus() once its asynchronous work finishes. onPrepareQuestion registers the
 * start-button step first, then bindActions appends the beep, recording, score-animation and
 * result steps. The score returned by a successful submission is kept in score and read by the
 * last two steps. The question and answer objects are built from the QuestionBean's
 * audioTextPictureQuestion content and its first part.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.or4

import android.os.Bundle
import com.liulishuo.kion.R
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.customview.question.answer.AnswerState
import com.liulishuo.kion.customview.question.answer.ReadingResultStatus
import com.liulishuo.kion.customview.question.answer.ResultShowMode
import com.liulishuo.kion.customview.question.answer.ScoreResultActionEnum
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.data.server.booster.assignment.PartAnswerReq
import com.liulishuo.kion.data.server.booster.assignment.ScoreResultEnum
import com.liulishuo.kion.data.server.booster.assignment.SingleAudioAnswerReq
import com.liulishuo.kion.module.question.base.booster.bank.BankQuestionFragment
import com.liulishuo.kion.module.question.base.check.vo.CommonAlgoVo
import com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.or4.vo.Or4BoosterAnswer
import com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.or4.vo.Or4BoosterQuestion
import kotlinx.android.synthetic.main.fragment_or4_booster.*

abstract class SpeakingQuestionFragment: BankQuestionFragment<Or4BoosterQuestion, Or4BoosterAnswer>() {

    // Set only when the answer submission succeeds. It stays 0 until then.
    private var score: Int = 0

    protected override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        tvBody.text = questionVo.audioTextPictureQuestionContent.formattedText
    }

    override fun getTipText(): String? {
        return questionVo.audioTextPictureQuestionContent.audioId
    }

    // This step is registered before bindActions runs, so it is the first status. Its button
    // resets the audio views and moves on to the beep step.
    override fun onPrepareQuestion() {
        timeMachine.buildBlockStatus("展示录音按钮") {
            readingResultMultiStatusLayout2?.show(ReadingResultStatus.Result(
                    resultShowMode = ResultShowMode.OriginOrRefAnswer
            ))
            answerMultiStatusLayout.show(AnswerState.ButtonAction {
                resetAudioViews()
                timeMachine.nextStatus()
            })
        }

        bindActions()
    }

    // clearStatus drops every step, including the start-button step. Only bindActions rebuilds the
    // steps, so startFromFirst begins again at the beep and does not show the start button.
    private fun resetState() {
        timeMachine.clearStatus()
        bindActions()
        timeMachine.startFromFirst(true)
    }

    // Steps in order: beep, answer, score animation, score result.
    private fun bindActions() {
        timeMachine.buildBlockStatus("滴") {
            readingResultMultiStatusLayout2?.renderAudioPlayerViewUI(false)
            readingResultMultiStatusLayout2?.show(ReadingResultStatus.Result(
                resultShowMode = ResultShowMode.OriginOrRefAnswer
            ))
            // The status advances only in playAudio's completion callback, so recording starts
            // after the beep has finished.
            playAudio(getDiUri()) {
                timeMachine.nextStatus()
            }
        }.buildBlockStatus("答题") {
            // When recording stops through this state's callback, Waiting is shown until scoring
            // and submission come back.
            answerMultiStatusLayout.show(AnswerState.Recording(countdownMillis, lingoRecorder)  {
                stopLingoRecord()
                answerMultiStatusLayout.show(AnswerState.Waiting)
            })

            // The recording callback's requestId, score response and audio file path go into one
            // PartAnswerReq for the answer's only part. On success, questionIndex counts the
            // submission and score comes from the first question's first part. No other path here
            // calls nextStatus, so the flow waits at Waiting until the submission succeeds.
            startRecordCommon(CommonAlgoVo(answerVo.questionId, answerVo.questionPartId, answerVo.scoreMeta)) { requestId, baseAlgorithmVo, scoreResponseBase64 ->
                assemblePartAnswers(
                        answerVo.questionId,
                        listOf(
                                PartAnswerReq(
                                        partId = answerVo.questionPartId,
                                        singleAudioAnswer = SingleAudioAnswerReq(
                                                requestId,
                                                scoreResponseBase64,
                                                baseAlgorithmVo.recordAudioFilePath
                                        )
                                )
                        ).toTypedArray(),
                        onSucceedBlock = {
                    questionIndex += 1
                    score = it.questionScore[0].parts[0].scoreInt
                    timeMachine.nextStatus()
                })
            }
        }.buildBlockStatus("展示结果动画") {
            // The score is mapped to a ScoreResultEnum by buildScoreResultEnumBy80. The
            // animation's finish callback moves on to the result step.
            answerMultiStatusLayout.show(AnswerState.ScoreResultAnimation(
                    scoreResultEnum = ScoreResultEnum.buildScoreResultEnumBy80(score),
                    onFinishBlock = {
                        timeMachine.nextStatus()
                    }
            ))
        }.buildBlockStatus("展示结果") {
            readingResultMultiStatusLayout2?.renderAudioPlayerViewUI(true)
            readingResultMultiStatusLayout2?.show(ReadingResultStatus.Result(score))
            // answerCount is questionIndex, which grows with each successful submission, including
            // retries of the same question.
            answerMultiStatusLayout.show(AnswerState.ScoreResultButtons(
                    showAnimation = isLastQuestion(),
                    enabled = true,
                    scoreResultEnum = ScoreResultEnum.buildScoreResultEnumBy80(score),
                    answerCount = questionIndex,
                    onClickBlock = { action ->
                        answerMultiStatusLayout.show(AnswerState.Idle)
                        when (action) {
                            // Playback is stopped before the steps are rebuilt. questionIndex is
                            // not reset, so the next result shows a higher answerCount.
                            ScoreResultActionEnum.RecordAgain -> {
                                trackAction(UmsAction.CLICK_REDO_BOOSTER)
                                resetAudioViews()
                                lingoAudioPlayer.stop()
                                resetState()
                            }
                            // Finishes the host activity.
                            ScoreResultActionEnum.CompleteAll -> {
                                _mActivity.finish()
                            }
                            else -> {
                                // Every action other than RecordAgain and CompleteAll moves on to
                                // the next question.
                                showNextQuestionFragment()
                                trackAction(UmsAction.CLICK_NEXT_QUESTION_BOOSTER)
                            }
                        }
                    }
            ))
        }
    }

    override fun buildQuestion(questionRemote: QuestionBean): Or4BoosterQuestion {
        // Throws if content or audioTextPictureQuestion is null.
        return Or4BoosterQuestion(questionRemote, questionRemote.content!!.audioTextPictureQuestion!!)
    }

    override fun buildAnswer(questionRemote: QuestionBean): Or4BoosterAnswer {
        // Only the first part is used. A missing content, parts list, audio part or score metadata
        // throws, and an empty parts list throws on index 0.
        return Or4BoosterAnswer(questionRemote.id, questionRemote.content!!.parts!![0].id, questionRemote.content.parts!![0].audioPart!!.algorithmScoreMetadata!!.scoreMeta!!)
    }

    override fun getUniqueLayoutId() = R.layout.fragment_or4_booster


}
