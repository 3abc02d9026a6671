/*
 * Runs one speaking-prompt booster question as a fixed sequence of timed steps on timeMachine: two
 * timed tip screens, a short cue sound, a countdown recording that is sent for scoring, a score
 * animation, and a result page with redo, next or finish buttons. Each step's block moves on only
 * from its own callback (a timer ending, playback ending or scoring succeeding), so the order of
 * the buildBlockStatus calls is the order the user sees. The latest attempt's score and a count of
 * scored attempts are fields shared by the scoring and result steps. Subclasses supply only the
 * intro text resource.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.prompt

import com.liulishuo.kion.module.question.base.booster.isLastQuestion
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import com.liulishuo.kion.base.view.dpToPx
import com.liulishuo.kion.base.view.setLineSpacingExtra
import com.liulishuo.kion.common.timemachine.TimeMachineHelper
import com.liulishuo.kion.customview.question.answer.AnswerState
import com.liulishuo.kion.customview.question.answer.ReadingResultStatus
import com.liulishuo.kion.customview.question.answer.ResultShowMode
import com.liulishuo.kion.customview.question.answer.ScoreResultActionEnum
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.data.server.booster.assignment.PartAnswerReq
import com.liulishuo.kion.data.server.booster.assignment.ScoreResultEnum
import com.liulishuo.kion.data.server.booster.assignment.SingleAudioAnswerReq
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.module.question.base.booster.bank.BankQuestionFragment
import com.liulishuo.kion.module.question.base.check.vo.CommonAlgoVo
import com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.tp.vo.TpBoosterAnswer
import com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.tp.vo.TpBoosterQuestion
import com.liulishuo.kion.R
import kotlinx.android.synthetic.main.fragment_tp_booster.*

abstract class SpeakingPromptFragment : BankQuestionFragment<TpBoosterQuestion, TpBoosterAnswer>() {

    // Resolved on first read, which happens in initView; it looks up the text for the question's
    // reference audio id in the assignment assets and throws if assets is null.
    protected val refText: String by lazy { getAudioText(questionVo.refAudioId, getAssignmentContent().assets!!) }
    // Overwritten by each scored attempt and read by both result steps, so after a redo it holds
    // only the newest score.
    private var score: Int = 0
    // Counts attempts whose scoring came back; a redo does not reset it, so a second try passes 2
    // to the result buttons.
    private var answerCount = 0

    // Supplies the text that initView puts in tvIntroduce; it must be a string resource id.
    @StringRes
    protected abstract fun getIntroduceTextRes(): Int

    // Only builds the steps: two timed tips, each advancing when its timeout ends, followed by the
    // answering steps.
    override fun onPrepareQuestion() {
        timeMachine.buildBlockStatus("题目说明") {
            rootMotionLayout.transitionToStart()
            answerMultiStatusLayout.show(AnswerState.TimedTips(firstTimeoutMillis, it.statusMsg) {
                timeMachine.nextStatus()
            })
        }.buildBlockStatus("阅题准备") {
            // Hides any reference answer still visible and snaps back to the start layout with a
            // short 100 ms transition.
            refAnswerGroup.visibility = View.GONE
            refAnswerGroup.requestLayout()
            rootMotionLayout.setTransitionDuration(100)
            rootMotionLayout.transitionToState(R.id.start)
            answerMultiStatusLayout.show(AnswerState.TimedTips(secondTimeoutMillis, it.statusMsg) {
                timeMachine.nextStatus()
            })
        }
        registerTimeMachineActions()
    }

    override fun getTipText(): String {
        return questionVo.refAudioId
    }

    private fun registerTimeMachineActions() {
        timeMachine
            .buildBlockStatus("滴") {
                // Resets the result view and layout on every attempt, because a redo arrives here
                // straight from a result page that may have shown the reference answer.
                refAnswerGroup.visibility = View.GONE
                refAnswerGroup.requestLayout()
                readingResultMultiStatusLayout?.show(ReadingResultStatus.None)
                rootMotionLayout.setTransitionDuration(500)
                rootMotionLayout.transitionToState(R.id.start)
                playAudio(getDiUri()) {
                    timeMachine.nextStatus()
                }
            }
            .buildBlockStatus("答题") {
                // The countdown's end callback only stops the recorder and shows a waiting state;
                // advancing waits for the scoring callback below, not for the countdown.
                answerMultiStatusLayout.show(
                    AnswerState.Recording(
                        countdownMillis,
                        lingoRecorder
                    ) {
                        stopLingoRecord()
                        answerMultiStatusLayout.show(AnswerState.Waiting)
                    }
                )
                // Given a scoring result, submits one part answer built from the request id, the
                // encoded score response and the recorded file path. The trailing block counts the
                // attempt, stores questionScore[0].parts[0] and advances, so a response with no
                // questions or parts would throw there.
                startRecordCommon(CommonAlgoVo(answerVo.questionId, answerVo.questionPartId, answerVo.scoreMeta)) { requestId, baseAlgorithmVo, scoreResponseBase64 ->
                    assemblePartAnswersHandledError(
                        answerVo.questionId,
                        *arrayOf(
                            PartAnswerReq(
                                answerVo.questionPartId,
                                singleAudioAnswer = SingleAudioAnswerReq(
                                    requestId,
                                    scoreResponseBase64,
                                    baseAlgorithmVo.recordAudioFilePath
                                )
                            )
                        )
                    ) {
                        answerCount += 1
                        score = it.questionScore[0].parts[0].scoreInt
                        timeMachine.nextStatus()
                    }
                }
            }
            .buildBlockStatus("展示结果动画") {
                // The enum derived from score picks which result animation plays.
                val scoreResultEnum = ScoreResultEnum.buildScoreResultEnumBy60(score)
                answerMultiStatusLayout.show(AnswerState.ScoreResultAnimation(scoreResultEnum) {
                    timeMachine.nextStatus()
                })
            }
            .buildBlockStatus("展示结果页") {
                val scoreResultEnum = ScoreResultEnum.buildScoreResultEnumBy60(score)
                // Only a Bad result reveals the reference answer with the recorded score and moves
                // the layout to its end state; other results keep the start layout and show
                // buttons alone.
                if (scoreResultEnum == ScoreResultEnum.Bad) {
                    refAnswerGroup.visibility = View.VISIBLE
                    refAnswerGroup.requestLayout()
                    readingResultMultiStatusLayout?.show(
                        ReadingResultStatus.Result(
                            score,
                            true,
                            ResultShowMode.RECORD
                        )
                    )
                    rootMotionLayout.transitionToState(R.id.end)
                    resetAudioViews()
                }
                // Shown for every result, with answerCount and whether this is the last question;
                // the buttons report the chosen action to the when below.
                answerMultiStatusLayout.show(
                    AnswerState.ScoreResultButtons(
                        isLastQuestion(),
                        true,
                        ScoreResultEnum.buildScoreResultEnumBy60(score),
                        answerCount
                    ) { action ->
                        when (action) {
                            ScoreResultActionEnum.RecordAgain -> {
                                logAction(UmsAction.CLICK_REDO_BOOSTER)
                                resetAudioViews()
                                // Stops the player before restarting, so playback started on the
                                // result page does not run into the new attempt.
                                lingoAudioPlayer.stop()
                                restartTimeMachine()
                            }
                            ScoreResultActionEnum.CompleteAll -> {
                                _mActivity.finish()
                            }
                            else -> {
                                // Any action other than redo or finish moves on to the next
                                // question.
                                showNextQuestionFragment()
                                logAction(UmsAction.CLICK_NEXT_QUESTION_BOOSTER)
                            }
                        }
                    })
            }
    }

    // Only the steps from registerTimeMachineActions are added again after clearStatus, so a redo
    // restarts at the "滴" step; the two intro steps from onPrepareQuestion are not re-added here.
    private fun restartTimeMachine() {
        timeMachine.clearStatus()
        registerTimeMachineActions()
        TimeMachineHelper.start(timeMachine)
    }

    // Builds one body line as 16sp black text with 6f of extra line spacing.
    private fun createTextView(text: String): AppCompatTextView {
        return AppCompatTextView(requireContext()).apply {
            this.text = text
            textSize = 16f
            setTextColor(ContextCompat.getColor(requireContext(), R.color.colorTextBlack))
            setLineSpacingExtra(6f)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        tvIntroduce.text = getString(getIntroduceTextRes())
        // Clears earlier children so that repeated initView calls do not stack duplicate lines.
        rootQuestionBody.removeAllViews()
        // Adds one text view per newline-separated line, each with a 30 dp bottom margin. Blank
        // lines still produce views, so "a\n\nb" gives three, and a null formattedText adds none.
        questionVo.audioTextPictureQuestionContent.formattedText
            ?.split("\n")?.forEach {
                rootQuestionBody.addView(createTextView(it).apply {
                    layoutParams = LinearLayoutCompat.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        bottomMargin = 30.dpToPx()
                    }
                })
            }
        tvRefAnswer.text = refText
    }

    // Uses only the first part's first reference audio id. Missing content, parts or audio data
    // throws a NullPointerException, and an empty list throws an index error.
    override fun buildQuestion(questionRemote: QuestionBean): TpBoosterQuestion {
        return TpBoosterQuestion(
            questionRemote.id,
            questionRemote.content!!.audioTextPictureQuestion!!,
            questionRemote.content!!.parts!![0].audioPart!!.refAudioIds!![0]
        )
    }

    // Pairs the question id with the first part's id and its scoring metadata, which the recording
    // step passes into CommonAlgoVo for scoring.
    override fun buildAnswer(questionRemote: QuestionBean): TpBoosterAnswer {
        return TpBoosterAnswer(
            questionRemote.id,
            questionRemote.content!!.parts!![0].id,
            questionRemote.content!!
                .parts!![0]
                .audioPart!!
                .algorithmScoreMetadata!!
                .scoreMeta!!
        )
    }

    // This layout supplies the views reached through the synthetic imports used throughout the
    // class.
    override fun getUniqueLayoutId(): Int {
        return R.layout.fragment_tp_booster
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
