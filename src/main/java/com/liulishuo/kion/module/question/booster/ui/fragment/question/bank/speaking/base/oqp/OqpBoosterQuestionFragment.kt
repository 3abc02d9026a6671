/*
 * Runs a timed listen-and-answer speaking exercise: an introduction countdown, then, for each
 * sub-question, its question texts are shown, its audio plays twice and then a beep, and the
 * spoken answer is recorded and scored. Every step is queued on timeMachine, which first clears
 * its status chain and then links countdowns with blocking statuses; each blocking playback calls
 * nextStatus when it finishes. questionIndex3 is the cursor shared by onPrepareQuestion,
 * loadQuestion, startAudio and moveToNextQuestion. loadQuestion must run before startAudio,
 * because it sets parts, which the recording step reads. The score band decides the feedback and
 * whether a redo, a next button or an automatic advance follows.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.oqp

import com.liulishuo.kion.module.question.base.booster.isLastQuestion
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import com.liulishuo.kion.R
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.base.view.dpToPx
import com.liulishuo.kion.common.timemachine.TimeMachine2.Companion.start
import com.liulishuo.kion.customview.question.SingleQuestionTextLayout
import com.liulishuo.kion.customview.question.answer.AnswerState
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.data.server.assignment.question.QuestionPartBean
import com.liulishuo.kion.data.server.booster.assignment.PartAnswerReq
import com.liulishuo.kion.data.server.booster.assignment.SingleAudioAnswerReq
import com.liulishuo.kion.module.question.base.booster.bank.BankQuestionFragment
import com.liulishuo.kion.module.question.base.check.vo.CommonAlgoVo
import com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.oqp.model.OqpAlwaysValidAnswer
import com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.oqp.model.OqpBeiJingBoosterQuestionVo
import kotlinx.android.synthetic.main.fragment_booster_oqp.*

/**
 * 听后回答题，使用语音评测
 * 1、引导语
 * 2、逐题阅题、播放音频后录音作答并评分
 */
class OqpBoosterQuestionFragment : BankQuestionFragment<OqpBeiJingBoosterQuestionVo, OqpAlwaysValidAnswer>() {
    // Used both for the introduction countdown and for the reading-preparation tip, matching the
    // five seconds of reading time named in the intro text.
    private val prepareTime = 5_000L
    // Pause used before a redo replays the question, before the automatic redo on a low score, and
    // before the automatic advance on a high score.
    private val leadInDelay = 2_000L
    // Passed to the Recording state as the length of the answer window.
    private val answerTime = 10_000L
    // Gap between the first and second playback of the same audio.
    private val playDelay = 1_000L

    override fun getUniqueLayoutId() = R.layout.fragment_booster_oqp
    override fun umsInitPage(): UmsPage? {
        return UmsPage.PAGE_BOOSTER_TING_HOU_HUI_DA
    }

    // Resets the cursor to the first sub-question and queues the intro countdown, then the first
    // question with playImmediate false, so the reading tip runs before any audio.
    override fun onPrepareQuestion() {
        answerMultiStatusLayout.show(AnswerState.Idle)

        rootChoiceTextLayout.removeAllViews()
        questionIndex3 = 0
        timeMachine.clearStatus()
                .buildCountDownStatus(prepareTime, "") {
                    tvIntroduce.visibility = View.VISIBLE
                    tvIntroduce.text = "听下面一段内容，根据问题作出正确回答，每个小题有5秒的读题时间和5秒的答题时间。"
                    answerMultiStatusLayout.show(AnswerState.TimedTips(prepareTime, "引导语") {
                        answerMultiStatusLayout.show(AnswerState.Idle)
                    })

                }.buildBlockStatus("showQuestion") {
                    tvIntroduce.visibility = View.GONE
                    loadQuestion(questionIndex3, false)
                }
    }

    // Redo path: waits leadInDelay, then reloads the same questionIndex3 with playImmediate true,
    // so the reading tip is skipped.
    private fun prepareQuestion() {
        timeMachine.clearStatus()
                .buildCountDownStatus(leadInDelay, "") {
                }.buildBlockStatus("showQuestion") {
                    answerMultiStatusLayout.show(AnswerState.Idle)

                    loadQuestion(questionIndex3, true)
                }.start()
    }

    // Holds the views for the current sub-question only; it is cleared together with
    // rootChoiceTextLayout on every load.
    private val questionLayouts = arrayListOf<SingleQuestionTextLayout>()

    // 显示第 index 题的问题文本，然后播放音频
    private fun loadQuestion(index: Int, playImmediate: Boolean) {
        // An index past the end returns without doing anything. When questions is null, lastIndex
        // falls back to 0, so index 0 gets through and the parts lookup below throws.
        if (index > (questionVo.questions?.lastIndex ?: 0)) {
            return
        }

        val questionInList = questionVo.questions?.get(index)
        rootChoiceTextLayout.removeAllViews()

        questionLayouts.clear()

        // Must be set before startAudio runs, because the recording step reads parts[0]. A missing
        // question, content or parts list throws NullPointerException.
        parts = questionInList?.content?.parts ?: throw NullPointerException()

        val padding = dpToPx(24)

        // One card is built per part; a part without ask text throws.
        parts.forEach {
            val questionLayout = SingleQuestionTextLayout(_mActivity).apply {
                setQuestionText(it.audioPart?.ask?.text ?: throw NullPointerException())
            }

            // Each card is full width and 178dp tall, with a 24dp margin on every side.
            val questionLp = LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(178))
            questionLp.setMargins(padding, padding, padding, padding)
            rootChoiceTextLayout.addView(questionLayout, questionLp)
            questionLayouts.add(questionLayout)
        }

        // Only the first question after the intro gets the 5-second reading tip before its audio.
        // Redos and following questions start the audio at once.
        if (!playImmediate) {
            answerMultiStatusLayout.show(AnswerState.TimedTips(prepareTime, "阅题准备") {
                answerMultiStatusLayout.show(AnswerState.Idle)
                startAudio()
            })
        } else {
            startAudio()
        }
    }

    // Starts true and is set false after every scored answer; nothing shown sets it back to true,
    // so only the first scored answer can trigger the automatic redo.
    private var redoAllowed = true
    private var questionIndex3 = 0
    // Reading this before loadQuestion has run throws UninitializedPropertyAccessException.
    private lateinit var parts: List<QuestionPartBean>

    private fun startAudio() {
        // Order: play the audio, wait playDelay, play it again, play the beep from getDiUri, then
        // record. Each playback completion calls nextStatus; without that call the chain would
        // stop at that playback.
        timeMachine.clearStatus()
            .buildBlockStatus("playAudio") {
                playAudio(questionVo.questions?.get(questionIndex3)?.content?.audioTextPictureQuestion?.audioId) {
                    timeMachine.nextStatus()
                }
            }
            .buildCountDownStatus(playDelay, "") { }
            .buildBlockStatus("playAudio") {
                playAudio(questionVo.questions?.get(questionIndex3)?.content?.audioTextPictureQuestion?.audioId) {
                    timeMachine.nextStatus()
                }
            }
            .buildBlockStatus("playAudio di") {
                playAudio(getDiUri()) {
                    timeMachine.nextStatus()
                }
            }
            .buildBlockStatus("Recording") {
                // When the recording window ends, the recorder stops and Waiting is shown until
                // the score arrives.
                answerMultiStatusLayout.show(
                    AnswerState.Recording(
                        answerTime, lingoRecorder
                    ) {
                        stopLingoRecord()
                        answerMultiStatusLayout.show(AnswerState.Waiting)
                    })
                // Recording starts only if the current question has an id. Scoring uses only the
                // first part's id and scoreMeta, and a missing scoreMeta throws.
                questionVo.questions?.get(questionIndex3)?.id?.let { id ->
                    startRecordCommon(
                        CommonAlgoVo(
                            id, parts[0].id, parts[0].audioPart?.algorithmScoreMetadata?.scoreMeta
                                    ?: throw NullPointerException()
                        )
                    ) { requestId, baseAlgorithmVo, result ->
                        assemblePartAnswersHandledError(
                            id,
                            *arrayOf(
                                PartAnswerReq(
                                    parts[0].id, singleAudioAnswer = SingleAudioAnswerReq(
                                        requestId = requestId,
                                        scoreResponse = result,
                                        wavPath = baseAlgorithmVo.recordAudioFilePath
                                    )
                                )
                            )
                        ) {
                            // Only the first part of the first question score is read. Scores
                            // 0–30, 31–60 and 61–90 each get their own feedback text; anything
                            // else, including a negative score, takes the final branch.
                            val score = it.questionScore[0].parts[0].scoreInt
                            // 0到30分
                            if (score in 0..30) {
                                answerMultiStatusLayout.show(
                                    AnswerState.ScoredChoice(
                                        score,
                                        "答得不对，请再试一遍",
                                        "重做",
                                        if (isLastQuestion()) {
                                            "结束答题"
                                        } else {
                                            "下一题"
                                        },
                                        !redoAllowed
                                    ) {
                                        if (it) {
                                            prepareQuestion()
                                            logAction(UmsAction.CLICK_REDO_BOOSTER)
                                        } else {
                                            moveToNextQuestion()
                                            logAction(UmsAction.CLICK_NEXT_QUESTION_BOOSTER)
                                        }
                                    })
                                // The automatic redo still runs even if the user taps a button
                                // first, because it is queued separately on timeMachine.
                                if(redoAllowed) {
                                    timeMachine.clearStatus()
                                        .buildCountDownStatus(leadInDelay, "") {
                                        }.buildBlockStatus("") {
                                            prepareQuestion()
                                        }.start()
                                }
                            } else if (score in 31..60) {
                                // In the middle bands, nothing is queued automatically; the flow
                                // waits for the user to choose redo or next.
                                answerMultiStatusLayout.show(
                                    AnswerState.ScoredChoice(
                                        score,
                                        "错了一点点，再加把油！", "重做", if (isLastQuestion()) {
                                            "结束答题"
                                        } else {
                                            "下一题"
                                        }, true
                                    ) {
                                        if (it) {
                                            prepareQuestion()
                                            logAction(UmsAction.CLICK_REDO_BOOSTER)
                                        } else {
                                            moveToNextQuestion()
                                            logAction(UmsAction.CLICK_NEXT_QUESTION_BOOSTER)
                                        }
                                    })
                            } else if (score in 61..90) {
                                // Same flow as the 31–60 band, with encouragement to try for a
                                // higher score.
                                answerMultiStatusLayout.show(
                                    AnswerState.ScoredChoice(
                                        score, "答得不错，要冲刺一下高分吗？", "重做", if (isLastQuestion()) {
                                            "结束答题"
                                        } else {
                                            "下一题"
                                        }, true
                                    ) {
                                        if (it) {
                                            prepareQuestion()
                                            logAction(UmsAction.CLICK_REDO_BOOSTER)
                                        } else {
                                            moveToNextQuestion()
                                            logAction(UmsAction.CLICK_NEXT_QUESTION_BOOSTER)
                                        }
                                    })
                            } else {
                                // 这里需要显示为正常回答的case
                                answerMultiStatusLayout.show(
                                    AnswerState.ScoredChoice(
                                        score, "非常准确的回答，${if (isLastQuestion()) {
                                            "结束本次答题！"
                                        } else {
                                            "进入下一题吧！"
                                        }}", "重做", if (isLastQuestion()) {
                                            "结束答题"
                                        } else {
                                            "下一题"
                                        }, false
                                    ) { }
                                )
                                // 进入下一题
                                timeMachine.clearStatus().buildCountDownStatus(leadInDelay, "") { }
                                    .buildBlockStatus("toNextQuestion") {
                                        // Example: a score of 95 shows praise and an empty button
                                        // callback, then advances on its own after leadInDelay.
                                        moveToNextQuestion()
                                    }.start()
                            }
                            // This runs after every band, so a later low score falls back to
                            // waiting for the buttons.
                            redoAllowed = false
                        }
                    }
                }
            }.start()
    }

    // Advances the cursor and loads the next sub-question with audio starting at once. When the
    // cursor passes the end, or questions is null (size treated as 0), it hands off with
    // showNextQuestionFragment.
    private fun moveToNextQuestion() {
        questionIndex3++
        if (questionIndex3 < (questionVo.questions?.size ?: 0)) {
            answerMultiStatusLayout.show(AnswerState.Idle)

            loadQuestion(questionIndex3, true)
        } else {
            showNextQuestionFragment()
        }
    }

    // The question's subQuestions are passed in alongside the question itself.
    override fun buildQuestion(questionRemote: QuestionBean) =
        OqpBeiJingBoosterQuestionVo(questionRemote, questionRemote.subQuestions)

    // A fresh answer object is built for each question, with no data taken from questionRemote.
    override fun buildAnswer(questionRemote: QuestionBean) = OqpAlwaysValidAnswer()

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
