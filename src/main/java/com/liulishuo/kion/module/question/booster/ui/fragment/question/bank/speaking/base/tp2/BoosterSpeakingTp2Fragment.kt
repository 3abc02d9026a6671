/*
 * Runs one TP2 speaking booster question as a chain of timed statuses: it plays the question
 * audio, gives preparation time, plays a cue sound, records and scores the spoken answer, then
 * shows the result and buttons for retrying or moving on. Each status block shows a state on
 * answerMultiStatusLayout and moves the shared timeMachine on with nextStatus, either from a
 * playback callback or from a timer callback. onPrepareQuestion registers an introduction status,
 * then the shared chain. A retry clears the machine and registers only the shared chain again, so
 * the introduction is not repeated. questionVo and answerVo come from the same QuestionBean
 * through buildQuestion and buildAnswer, and both read its first part.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.tp2

import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import com.liulishuo.kion.R
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.common.timemachine.TimeMachine2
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
import com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.tp2.vo.TP2BoosterAnswerVo
import com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.tp2.vo.TP2BoosterQuestionVo
import kotlinx.android.synthetic.main.fragment_tp2_booster.*

/**
 * Base fragment of the TP2 speaking booster question: plays the source audio, records and
 * scores the answer, then shows the result.
 */
abstract class BoosterSpeakingTp2Fragment :
    BankQuestionFragment<TP2BoosterQuestionVo, TP2BoosterAnswerVo>() {

    // Holds the integer score of the last scored attempt. It is written when the answer upload
    // succeeds and is read by both result statuses to pick a ScoreResultEnum.
    private var score = 0

    // This is read on first access (in initView), so questionVo must already be built by then.
    protected val refText: String by lazy {
        getAudioText(questionVo.refAudioId, getAssignmentContent().assets!!)
    }

    // Builds the shared status chain in order. Each block reaches the next status only through its
    // own nextStatus callback, so a block with no such call would stop the chain there.
    private fun registerStatusActions() {
        timeMachine.buildBlockStatus("播放原声", {
            // The first question animates quickly at 100 ms; later questions use 500 ms.
            rootMotionLayout.setTransitionDuration(if (questionIndex == 0) 100 else 500)
            readingResultMultiStatusLayout2?.show(ReadingResultStatus.None)
            refAnswerGroup.visibility = View.GONE
            val contentAudioId = questionVo.contentAudioId
            val audioDuration = getAudioDurationById(contentAudioId)
            // The countdown length equals the audio's duration, and its callbacks are empty, so
            // the playAudio completion below is what advances the machine.
            answerMultiStatusLayout.show(
                AnswerState.TimedTips(
                    durationMillis = audioDuration,
                    tips = it.statusMsg,
                    optionalBlock = {},
                    onFinishBlock = {}
                )
            )
            playAudio(contentAudioId, {
                timeMachine.nextStatus()
            })
            rootMotionLayout.transitionToState(R.id.start)
        }).buildBlockStatus("阅题准备", {
            // Both the optional action and the timeout advance the status, so skipping and waiting
            // out secondTimeoutMillis lead to the same next step.
            answerMultiStatusLayout.show(
                AnswerState.TimedTips(
                    durationMillis = secondTimeoutMillis,
                    tips = it.statusMsg,
                    optionalBlock = {
                        timeMachine.nextStatus()
                    },
                    onFinishBlock = {
                        timeMachine.nextStatus()
                    }
                )
            )
        }).buildBlockStatus("滴", {
            playAudio(getDiUri(), {
                timeMachine.nextStatus()
            })
        }).buildBlockStatus("答题", {
            // When the recording countdown ends, the recorder is stopped and a waiting state is
            // shown while the answer is scored. The move forward happens later, in the upload
            // success callback.
            answerMultiStatusLayout.show(
                AnswerState.Recording(
                    durationMillis = countdownMillis,
                    lingoRecorder = lingoRecorder,
                    onFinishBlock = {
                        stopLingoRecord()
                        answerMultiStatusLayout.show(AnswerState.Waiting)
                    }
                )
            )
            val qId = answerVo.questionId
            val commonAlgoVo = CommonAlgoVo(
                questionId = qId,
                questionPartId = answerVo.questionPartId,
                scoreMeta = answerVo.scoreMeta
            )
            // When scoring succeeds, the result is sent as one part answer with the request id,
            // the score response and the recorded wav path. Only after that upload succeeds is
            // questionIndex raised and the score taken from the first question's first part, and
            // only then does the chain advance.
            startRecordCommon(
                commonAlgoVo = commonAlgoVo,
                onAlgorithmSucceed = { requestId, base, answer ->
                    assemblePartAnswers(
                        questionId = answerVo.questionId,
                        partAnswerReqArray = arrayOf(
                            PartAnswerReq(
                                partId = answerVo.questionPartId,
                                singleAudioAnswer = SingleAudioAnswerReq(
                                    requestId = requestId,
                                    scoreResponse = answer,
                                    wavPath = base.recordAudioFilePath
                                )
                            )
                        ),
                        onSucceedBlock = {
                            questionIndex += 1
                            score = it.questionScore[0].parts[0].scoreInt
                            timeMachine.nextStatus()
                        }
                    )
                }
            )
        }).buildBlockStatus("展示结果动画", {
            // The score is mapped through buildScoreResultEnumBy60 and drives the result
            // animation; its finish callback moves on to the result page.
            answerMultiStatusLayout.show(
                AnswerState.ScoreResultAnimation(
                    scoreResultEnum = ScoreResultEnum.buildScoreResultEnumBy60(score),
                    onFinishBlock = {
                        timeMachine.nextStatus()
                    }
                )
            )
        }).buildBlockStatus("展示结果页", {
            // 展示结果页
            if (ScoreResultEnum.buildScoreResultEnumBy60(score) == ScoreResultEnum.Bad) {
                // The reference answer and the detailed reading result are only revealed when the
                // score maps to Bad. For any other grade, only the buttons below are shown.
                refAnswerGroup.visibility = View.VISIBLE
                refAnswerGroup.requestLayout()
                resetAudioViews()
                readingResultMultiStatusLayout2?.show(
                    ReadingResultStatus.Result(
                        score = score,
                        showCorrect = true,
                        resultShowMode = ResultShowMode.RECORD
                    )
                )
                rootMotionLayout.transitionToState(R.id.end)
            }
            // answerCount is questionIndex, which counts successful uploads and so also counts
            // retries. The animation flag is only set on the last question.
            answerMultiStatusLayout.show(
                AnswerState.ScoreResultButtons(
                    showAnimation = isLastQuestion(),
                    enabled = true,
                    scoreResultEnum = ScoreResultEnum.buildScoreResultEnumBy60(score),
                    answerCount = questionIndex,
                    onClickBlock = { scoreResultActionEnum: ScoreResultActionEnum ->
                        answerMultiStatusLayout.show(AnswerState.Idle)
                        when (scoreResultActionEnum) {
                            // Audio views are reset and the player is stopped before the machine
                            // restarts, so a retry does not begin while earlier playback is still
                            // active.
                            ScoreResultActionEnum.RecordAgain -> {
                                logAction(UmsAction.CLICK_REDO_BOOSTER)
                                resetAudioViews()
                                lingoAudioPlayer.stop()
                                resetAndRebind()
                            }
                            // Finishing the host activity ends the whole session from this screen.
                            ScoreResultActionEnum.CompleteAll -> {
                                _mActivity.finish()
                            }
                            else -> {
                                // Any action other than RecordAgain or CompleteAll moves on to the
                                // next question.
                                showNextQuestionFragment()
                                logAction(UmsAction.CLICK_NEXT_QUESTION_BOOSTER)
                            }
                        }
                    })
            )
        })
    }

    // The order of these steps matters: statuses are cleared first so the chain is not registered
    // twice, and the machine is restarted at the source-audio status without the introduction.
    private fun resetAndRebind() {
        timeMachine.clearStatus()
        registerStatusActions()
        TimeMachine2.TimeMachineHelper.start(timeMachine)
    }

    // super.initView runs before the text views are filled in. Reading refText here triggers its
    // lazy lookup into the assignment assets.
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        tvIntroduce.setText(getString(getIntroRes()))
        tvBody.setText(questionVo.audioTextPictureQuestionContent.formattedText)
        tvRefAnswer.setText(refText)
    }

    // Gives the tip as the reference audio id stored in questionVo.
    override fun getTipText(): String {
        return questionVo.refAudioId
    }

    // Registers the introduction status ahead of the shared chain. Its timeout and its optional
    // action both advance, the same way the preparation status does.
    override fun onPrepareQuestion() {
        timeMachine.buildBlockStatus("题目说明", {
            rootMotionLayout.transitionToStart()
            answerMultiStatusLayout.show(
                AnswerState.TimedTips(
                    durationMillis = firstTimeoutMillis,
                    tips = it.statusMsg,
                    optionalBlock = {
                        timeMachine.nextStatus()
                    },
                    onFinishBlock = {
                        timeMachine.nextStatus()
                    }
                )
            )
        })
        registerStatusActions()
    }

    // Reads only the first part and its first reference audio id. Any missing content, part, audio
    // part or id throws on the !! operators while the question is being built.
    override fun buildQuestion(questionRemote: QuestionBean): TP2BoosterQuestionVo {
        return TP2BoosterQuestionVo(
            questionId = questionRemote.id,
            audioTextPictureQuestionContent = questionRemote.content!!.audioTextPictureQuestion!!,
            refAudioId = questionRemote.content.parts!![0].audioPart!!.refAudioIds!![0],
            contentAudioId = questionRemote.content.audioTextPictureQuestion!!.audioId!!
        )
    }

    // Uses the first part's id and its algorithm score metadata. That matches the single
    // PartAnswerReq sent after scoring, so extra parts are ignored.
    override fun buildAnswer(questionRemote: QuestionBean): TP2BoosterAnswerVo {
        return TP2BoosterAnswerVo(
            questionId = questionRemote.id,
            questionPartId = questionRemote.content!!.parts!![0].id,
            scoreMeta = questionRemote.content.parts!![0].audioPart!!.algorithmScoreMetadata!!.scoreMeta!!
        )
    }

    override fun getUniqueLayoutId(): Int {
        return R.layout.fragment_tp2_booster
    }

    // Each subclass supplies the introduction text resource that initView puts into tvIntroduce.
    @StringRes
    protected abstract fun getIntroRes(): Int
}
