/*
 * Drives a timed read-aloud question through a chain of time-machine statuses: an optional guide
 * countdown, a reading preparation period, playback of an audio prompt, then a recording that is
 * scored and submitted. onPrepareQuestion builds the guide stage and hands off to runTimeMachine,
 * which replaces all statuses with the three reading stages and starts them. Each reading stage
 * advances only when its own callback calls nextStatus. Two EventBus handlers react on the main
 * thread: a next event moves to the following question, and a repeat event sets repeatPending so
 * the next preparation skips the guide. submitCount and repeatPending keep their values across
 * repeats within the same fragment.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.ra_chunking

import com.liulishuo.kion.module.question.base.booster.isLastQuestion
import android.annotation.SuppressLint
import android.text.method.ScrollingMovementMethod
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import com.liulishuo.kion.R
import com.liulishuo.kion.common.timemachine.TimeMachine2
import com.liulishuo.kion.customview.common.CommonMarkdownTextView
import com.liulishuo.kion.customview.question.answer.AnswerState
import com.liulishuo.kion.data.local.assignment.guide.GuideEnum
import com.liulishuo.kion.data.server.assignment.question.MetaBean
import com.liulishuo.kion.data.server.booster.assignment.PartAnswerReq
import com.liulishuo.kion.data.server.booster.assignment.SingleAudioAnswerReq
import com.liulishuo.kion.module.question.base.check.vo.CommonAlgoVo
import com.liulishuo.kion.module.web.WebUrl
import com.liulishuo.kion.module.web.WebViewActivity
import com.liulishuo.kion.util.eventbus.event.ChunkingNextEvent
import com.liulishuo.kion.util.eventbus.event.RepeatEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseChunkingQuestionFragment : RaChunkingBaseFragment() {
    // Set by a repeat event so the next preparation skips the guide step
    private var repeatPending = false

    // Number of submitted answers, passed on to the report page
    private var submitCount = 0

    /**
     * Clears any statuses already queued so the rebuilt chain starts at the reading stage, then
     * starts it at once; the guide stage in onPrepareQuestion calls this as its last step.
     */
    private fun runTimeMachine() {
        TimeMachine2.TimeMachineHelper.run(
            timeMachine
                .clearStatus()
                .buildBlockStatus("阅读准备") {
                    // Hides the title and guide that the guide countdown made visible, leaving
                    // only the essay on screen.
                    requireView().findViewById<AppCompatTextView>(R.id.tvEssayTitle).visibility =
                        View.GONE

                    requireView().findViewById<AppCompatTextView>(R.id.tvGuide).visibility =
                        View.GONE

                    // Scrolling lets essay text longer than the view still be read in full.
                    requireView().findViewById<CommonMarkdownTextView>(R.id.tvEssayContent).apply {
                        movementMethod = ScrollingMovementMethod.getInstance()
                    }

                    requireView().findViewById<CommonMarkdownTextView>(R.id.tvEssayContent).setMarkdown(questionVo.text)

                    // Advances to audio playback when this timed tip runs out after
                    // secondTimeoutMillis.
                    answerMultiStatusLayout.show(
                        AnswerState.TimedTips(secondTimeoutMillis, "阅读准备") {
                            timeMachine.nextStatus()
                        }
                    )
                }
                .buildBlockStatus("playAudio") {
                    // nextStatus runs only from the playback completion callback, so recording
                    // starts only after the prompt has finished.
                    playAudio(getDiUri()) {
                        timeMachine.nextStatus()
                    }
                }
                .buildBlockStatus("") {
                    // The recording state stops the recorder when thirdTimeoutMillis elapses.
                    answerMultiStatusLayout.show(
                        AnswerState.Recording(thirdTimeoutMillis, lingoRecorder) {
                            stopLingoRecord()
                        }
                    )

                    // scoreMeta is asserted non-null here, so a question without score metadata
                    // throws when this stage starts. The callback wraps the request id, encoded
                    // score response and audio path into a single part answer for submission.
                    startRecordCommon(
                        CommonAlgoVo(answerVo.questionId, answerVo.questionPartId, answerVo.scoreMeta!!)
                    ) { requestId, baseAlgorithmVo, scoreResponseBase64 ->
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
                            // Runs only in the completion callback of the answer submission, so
                            // the first report opens with "1" and the one after a repeat with "2".
                            // The negated last-question flag tells the report page whether another
                            // question follows.
                            submitCount++
                            WebViewActivity.launch(
                                _mActivity,
                                WebUrl.chunkingReportUrl(
                                    studentShsebpId,
                                    questionVo.questionId,
                                    submitCount.toString(),
                                    !isLastQuestion()
                                )
                            )
                        }
                    }
                }
        )
    }

    override fun isTimeMachineEnabled(): Boolean = true

    override fun getUniqueLayoutId(): Int = R.layout.fragment_booster_read_after

    /**
     * Runs showNextQuestionFragment on the main thread, whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChunkingNextEvent(event: ChunkingNextEvent) {
        showNextQuestionFragment()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRepeatEvent(event: RepeatEvent) {
        // Set before launching so that onPrepareQuestion, run once the fragment is resumed, takes
        // the repeat branch.
        repeatPending = true
        // Defers the rebuild until the fragment is resumed, since the stages look up views with
        // requireView.
        lifecycleScope.launchWhenResumed {
            onPrepareQuestion()
            TimeMachine2.TimeMachineHelper.run(timeMachine)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onPrepareQuestion() {
        answerMultiStatusLayout.show(AnswerState.Idle)
        // On a first showing the guide countdown runs before the reading stages; after a repeat it
        // is skipped.
        if (!repeatPending) {
            timeMachine
                .clearStatus()
                .buildCountDownStatus(firstTimeoutMillis, "") {
                    requireView().findViewById<AppCompatTextView>(R.id.tvEssayTitle).visibility =
                        View.VISIBLE
                    requireView().findViewById<AppCompatTextView>(R.id.tvGuide).visibility =
                        View.VISIBLE
                    requireView().findViewById<CommonMarkdownTextView>(R.id.tvEssayContent).text =
                        ""
                    // The article title is wrapped in book-title brackets.
                    requireView().findViewById<AppCompatTextView>(R.id.tvEssayTitle).text =
                        "《${questionVo.meta?.articleTitle}》"

                    // Guide text is the difficulty label, a platform line break, then the fixed
                    // guide tip.
                    requireView().findViewById<AppCompatTextView>(R.id.tvGuide).text =
                        "${MetaBean.DifficultyEnum.getDifficultyEnum(questionVo.meta?.difficulty).stringText}${System.lineSeparator()}${GuideEnum.PkgBeiJingReadAfter2.guideTips}"

                    // When this tip times out the answer layout returns to idle.
                    answerMultiStatusLayout.show(
                        AnswerState.TimedTips(firstTimeoutMillis, "引导语") {
                            answerMultiStatusLayout.show(
                                AnswerState.Idle
                            )
                        }
                    )
                }.buildBlockStatus("showQuestion") {
                    // Rebuilds the status chain from scratch, replacing this guide stage with the
                    // reading stages.
                    runTimeMachine()
                }
        } else {
            runTimeMachine()
            // Reset after the chain is started, so each repeat event skips the guide for only one
            // preparation.
            repeatPending = false
        }
    }
}
