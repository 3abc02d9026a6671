/*
 * Runs a listen-then-repeat speaking question as a chain of timed steps on timeMachine: an intro
 * countdown, playback of the source audio, a reading countdown, a beep, recording with scoring, a
 * score animation, and a result screen with action buttons. The scoring callback writes score and
 * answerCount, and the later steps read them to pick the body text, the result grade and the
 * button arguments. The intro step is built once in onPrepareQuestion. resetQuestion rebuilds only
 * the steps from playback onward, so a retry starts at playback. Subclasses inherit this flow
 * unchanged.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.lar

import com.liulishuo.kion.module.question.base.booster.isLastQuestion
import android.os.Bundle
import android.view.View
import com.liulishuo.kion.R
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.common.timemachine.ext.start
import com.liulishuo.kion.customview.question.answer.AnswerState
import com.liulishuo.kion.customview.question.answer.ReadingResultStatus
import com.liulishuo.kion.customview.question.answer.ScoreResultActionEnum
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.data.server.booster.assignment.PartAnswerReq
import com.liulishuo.kion.data.server.booster.assignment.ScoreResultEnum
import com.liulishuo.kion.data.server.booster.assignment.SingleAudioAnswerReq
import com.liulishuo.kion.module.question.base.check.vo.CommonAlgoVo
import com.liulishuo.kion.module.question.base.booster.bank.BankQuestionFragment
import com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.lar.vo.LarBoosterAnswerVo
import com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.lar.vo.LarBoosterQuestionVo
import com.liulishuo.kion.util.LogUtil
import kotlinx.android.synthetic.main.fragment_booster_lar_v2.*

abstract class SpeakingQuestionFragment :
    BankQuestionFragment<LarBoosterQuestionVo, LarBoosterAnswerVo>() {

    override fun getUniqueLayoutId(): Int =
        R.layout.fragment_booster_lar_v2

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Shows the question's intro text in the tip view before any step runs.
        tvTip.text = questionVo.question.introText
    }

    override fun getTipText(): String? {
        // Returns the audio id of the audio-text-picture content, not display text, or null if any
        // link in the chain is null.
        return questionVo.question.content?.audioTextPictureQuestion?.audioId
    }

    // Part score from the most recent scoring response. It stays 0 until the first answer is
    // scored.
    private var score = 0

    // Answers given so far; the first one shows the formatted text.
    private var answerCount = 0

    // The intro step is added before setupActionButtons appends the rest, so it runs first, and
    // only on the first pass.
    override fun onPrepareQuestion() {
        timeMachine.buildBlockStatus("题目说明") {
            rootMotionLayout.transitionToStart()
            answerMultiStatusLayout.show(
                AnswerState.TimedTips(
                    firstTimeoutMillis,
                    it.statusMsg
                ) {
                    timeMachine.nextStatus()
                }
            )
        }
        setupActionButtons()
    }

    private fun setupActionButtons() {
        timeMachine
            .buildBlockStatus("播放原声") {
                // The first question shows the formatted text, later ones hide the tip and show the audio text
                if (answerCount < 1) {
                    // A 100 ms transition on the first attempt versus 500 ms on retries.
                    rootMotionLayout.setTransitionDuration(100)
                    rootMotionLayout.transitionToState(R.id.start)
                    tvBody.text = questionVo.question.content?.audioTextPictureQuestion?.formattedText
                } else {
                    tipGroup.visibility = View.GONE
                    rootMotionLayout.setTransitionDuration(500)
                    rootMotionLayout.transitionToState(R.id.start)
                    // Throws if the assignment content has no assets.
                    tvBody.text = getAudioText(questionVo.question.content?.audioTextPictureQuestion?.audioId, getAssignmentContent().assets!!)
                }
                readingResultMultiStatusLayout2?.show(ReadingResultStatus.None)
                val audioId = questionVo.question.content?.audioTextPictureQuestion?.audioId
                val contentAudioDuration = getAudioDurationById(audioId)
                LogUtil.e("contentAudioDuration = $contentAudioDuration")
                // This countdown only shows the audio length and its callback does nothing. The
                // step advances from the playAudio callback instead.
                answerMultiStatusLayout.show(
                    AnswerState.TimedTips(
                        contentAudioDuration,
                        it.statusMsg
                    ) {}
                )
                // With a null or unknown audioId, the step advances only if playAudio still
                // invokes its callback.
                playAudio(audioId) {
                    timeMachine.nextStatus()
                }
            }
            .buildBlockStatus("阅题准备") {
                answerMultiStatusLayout.show(
                    AnswerState.TimedTips(
                        secondTimeoutMillis,
                        it.statusMsg
                    ) {
                        timeMachine.nextStatus()
                    }
                )
            }
            .buildBlockStatus("滴") {
                // The beep's completion callback moves on to recording.
                playAudio(getDiUri()) {
                    timeMachine.nextStatus()
                }
            }
            .buildBlockStatus("答题") {
                // When the countdown ends, the recorder stops and the view waits. The step
                // advances only after the scoring result has been assembled below.
                answerMultiStatusLayout.show(
                    AnswerState.Recording(
                        countdownMillis,
                        lingoRecorder
                    ) {
                        stopLingoRecord()
                        answerMultiStatusLayout.show(AnswerState.Waiting)
                    }
                )
                // Scores the recording with the question id, part id and score metadata from
                // answerVo. The request id, encoded score response and recorded file path are then
                // sent as a single part answer.
                startRecordCommon(
                    CommonAlgoVo(
                        answerVo.questionId,
                        answerVo.questionPartId,
                        answerVo.scoreMeta
                    )
                ) { requestId, algo, scoreResponseBase64 ->
                    assemblePartAnswersHandledError(
                        answerVo.questionId,
                        *arrayOf(
                            PartAnswerReq(
                                answerVo.questionPartId,
                                singleAudioAnswer = SingleAudioAnswerReq(
                                    requestId,
                                    scoreResponseBase64,
                                    algo.recordAudioFilePath
                                )
                            )
                        )
                    ) {
                        // Incremented before nextStatus so the result step and any retry see the
                        // new count. Only the first question's first part score is kept.
                        answerCount += 1
                        score = it.questionScore[0].parts[0].scoreInt

                        timeMachine.nextStatus()
                    }
                }
            }
            .buildBlockStatus("展示结果动画") {
                // The animation's grade comes from the same score-to-grade mapping that the result
                // step uses.
                answerMultiStatusLayout.show(
                    AnswerState.ScoreResultAnimation(
                        ScoreResultEnum.buildScoreResultEnumBy80(score)
                    ) {
                        timeMachine.nextStatus()
                    }
                )
            }
            .buildBlockStatus("展示结果页") {

                // Only a Bad grade gets the extra result panel and the transition to the end
                // layout state.
                if (ScoreResultEnum.buildScoreResultEnumBy80(score) == ScoreResultEnum.Bad) {
                    resetAudioViews()

                    readingResultMultiStatusLayout2?.show(
                        ReadingResultStatus.Result(
                            score,
                            true
                        )
                    )
                    rootMotionLayout.transitionToState(R.id.end)
                }


                // The last argument depends on the score: 70 gives 0, while 85 or 40 gives 3,
                // since only 60 to 79 is excluded.
                answerMultiStatusLayout.show(
                    AnswerState.ScoreResultButtons(
                        isLastQuestion(),
                        true,
                        ScoreResultEnum.buildScoreResultEnumBy80(score),
                        answerCount,
                        if (score !in 60..79) 3 else 0
                    ) {
                        // Idle is shown first, so the buttons disappear before any action runs.
                        answerMultiStatusLayout.show(AnswerState.Idle)
                        when (it) {
                            ScoreResultActionEnum.RecordAgain -> {
                                trackAction(UmsAction.CLICK_REDO_BOOSTER)
                                resetAudioViews()
                                // Player playback is stopped before the steps restart, so it
                                // cannot overlap the new playback step.
                                lingoAudioPlayer.stop()
                                resetQuestion()
                            }
                            ScoreResultActionEnum.CompleteAll -> {
                                // Finishes the hosting activity.
                                _mActivity.finish()
                            }
                            else -> {
                                showNextQuestionFragment()
                                trackAction(UmsAction.CLICK_NEXT_QUESTION_BOOSTER)
                            }
                        }
                    }
                )
            }
    }

    private fun resetQuestion() {
        // The old steps are cleared before being rebuilt. Without this, startFromFirst would
        // replay the first chain. Because answerCount is now at least 1, the restarted playback
        // step hides the tip and shows the audio text.
        timeMachine.clearStatus()
        setupActionButtons()
        timeMachine.startFromFirst()
    }

    override fun buildQuestion(questionRemote: QuestionBean): LarBoosterQuestionVo {
        return LarBoosterQuestionVo(questionRemote)
    }

    // Builds the answer from the question id and the first part's id and score metadata. A null
    // content, parts list, audio part or metadata throws, and an empty parts list throws as well.
    override fun buildAnswer(questionRemote: QuestionBean): LarBoosterAnswerVo {
        return LarBoosterAnswerVo(
            questionRemote.id,
            questionRemote.content!!.parts!![0].id,
            questionRemote.content!!.parts!![0].audioPart!!
                .algorithmScoreMetadata!!.scoreMeta!!
        )
    }

}
