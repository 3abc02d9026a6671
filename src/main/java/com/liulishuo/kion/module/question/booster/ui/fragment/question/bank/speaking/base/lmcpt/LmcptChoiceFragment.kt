/*
 * Runs a timed single-choice question with several parts. The stages are an intro countdown, a
 * preview of every part, then each part shown alone after an audio cue with a fixed answer window,
 * and finally a graded review. The shared timeMachine chains the early stages, while partIndex and
 * partCount drive the per-part loop in renderCurrentPart until it calls finishQuestion. Each pick
 * is graded against the option flagged checked, stored in the part's answerStatus (0 not answered,
 * 1 right, 2 wrong) and the options' optionStatus, and sent at once through assemblePartAnswers.
 * On finish, parts still at 0 are sent with option -1, the answer is submitted, and showFeedback
 * redraws everything read-only and offers a redo.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.lmcpt

import com.liulishuo.kion.module.question.base.booster.isLastQuestion
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.liulishuo.kion.R
import com.liulishuo.kion.base.view.dpToPx
import com.liulishuo.kion.common.timemachine.TimeMachine2
import com.liulishuo.kion.customview.question.SingleChoiceTextLayout
import com.liulishuo.kion.customview.question.answer.AnswerState
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.data.server.assignment.question.QuestionPartBean
import com.liulishuo.kion.data.server.booster.assignment.OptionAnswerReq
import com.liulishuo.kion.data.server.booster.assignment.PartAnswerReq
import com.liulishuo.kion.module.question.base.booster.bank.BankQuestionFragment
import com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.lmcpt.vo.LmcptBeiJingBoosterAnswerVo
import com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.lmcpt.vo.LmcptBeiJingBoosterQuestionVo
import kotlinx.android.synthetic.main.fragment_booster_mcqp.*

class LmcptChoiceFragment : BankQuestionFragment<LmcptBeiJingBoosterQuestionVo, LmcptBeiJingBoosterAnswerVo>(){


    // The layout supplies the views read here through synthetic properties, such as
    // rootChoiceTextLayout, tvIntroduce and answerMultiStatusLayout.
    override fun getUniqueLayoutId(): Int {
        return R.layout.fragment_booster_mcqp
    }

    // Milliseconds, used twice: once for the intro countdown and once for the reading tip shown
    // before the first audio cue.
    private val introDuration = 5000L
    // Length in milliseconds of the answer window that opens after each part's audio cue ends.
    private val answerTime = 5000L
    // Pause in milliseconds after an all-correct result before moving on to the next question.
    private val feedbackDelay = 2000L
    private val shortDelay = 1000L

    // Set only in renderQuestion, so showFeedback relies on renderQuestion having run first;
    // reading it earlier throws.
    private lateinit var parts: List<QuestionPartBean>
    // Position of the part being asked in renderCurrentPart; only renderCurrentPart increases it,
    // and only resetAnswerStates sets it back to 0.
    private var partIndex = 0
    private var partCount = 0
    // Cleared only in renderQuestion, so after showFeedback it also still holds the preview
    // layouts, and showFeedback disables every entry.
    private val choiceLayouts = ArrayList<SingleChoiceTextLayout>()

    // Clears any earlier status and list, then queues the intro countdown followed by the preview
    // step on the shared timeMachine; this method only builds the chain.
    override fun onPrepareQuestion() {
        answerMultiStatusLayout.show(AnswerState.Idle)
        rootChoiceTextLayout.removeAllViews()
        timeMachine.clearStatus().buildCountDownStatus(introDuration, "引导语", { tvIntroduce.visibility = View.VISIBLE })
                .buildBlockStatus("showQuestion") {
                    tvIntroduce.visibility = View.GONE
                    renderQuestion(false)
                }
    }

    // Shows every part at once as a preview and then starts the part-by-part flow. reading is
    // passed on as each layout's flagged state. It also decides whether the timed reading tip runs
    // first (false, on first entry) or the audio starts at once (true, on redo).
    private fun renderQuestion(reading: Boolean) {
        rootChoiceTextLayout.removeAllViews()
        choiceLayouts.clear()
        // Throws if content or its parts list is null; the partCount taken from it bounds the loop
        // in renderCurrentPart.
        parts = questionVo.question.content?.parts!!
        partCount = parts.size
        questionVo.question.content!!.parts?.forEachIndexed { index, questionPartBean ->
            if(index != 0) {
                val height = dpToPx(1)
                val layoutParams = LinearLayoutCompat.LayoutParams(
                    LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                    height
                )
                layoutParams.marginStart = dpToPx(24)
                layoutParams.marginEnd = dpToPx(24)
                layoutParams.topMargin = dpToPx(32)
                layoutParams.bottomMargin = dpToPx(32)

                rootChoiceTextLayout.addView(View(context).apply {
                    setBackgroundColor(Color.parseColor("#C3CAC9"))
                }, layoutParams)
            }
            var answerIndex = 0
            questionPartBean.textOptionsPart?.options?.forEachIndexed { optionIndex, questionOptionBean ->
                if (questionOptionBean.checked) {
                    answerIndex = optionIndex
                }
            }
            // Preview layouts ignore taps because their selectBlock does nothing.
            val singleChoiceTextLayout = SingleChoiceTextLayout(_mActivity)
            singleChoiceTextLayout.showWithStatus(
                id = questionPartBean.indexInAssignment!!,
                question = questionPartBean.textOptionsPart?.ask?.text!!,
                answerList = questionPartBean.textOptionsPart!!.options?.map { it.text.orEmpty() } ?: listOf(),
                optionStatus = questionPartBean.textOptionsPart!!.options?.map { it.optionStatus }
                    ?: listOf(),
                flagged = reading,
                selectBlock = { }
            )
            val choiceLayoutParam = LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT
            )
            rootChoiceTextLayout.addView(
                singleChoiceTextLayout,
                choiceLayoutParam
            )
            choiceLayouts.add(singleChoiceTextLayout)
        }
        if(!reading) {
            answerMultiStatusLayout.show(
                    AnswerState.TimedTips(introDuration, "阅题准备") {
                        answerMultiStatusLayout.show(AnswerState.Idle)
                        // The tip's callback fires when its time runs out, so triggerAudio starts
                        // introDuration after the preview appears.
                        triggerAudio()
                    }
            )
        } else {
            triggerAudio()
        }
    }

    // Clears the timeMachine and starts a zero-length countdown whose following block step shows
    // the current part, so the part appears right away.
    private fun triggerAudio() {
        TimeMachine2.TimeMachineHelper.start(timeMachine.clearStatus().buildCountDownStatus(0L, "playAudio", { }).buildBlockStatus("showAnswerTime"){
            renderCurrentPart()
        })
    }

    // Asks one part per call. It shows only parts[partIndex] and plays the cue from getDiUri. When
    // the cue ends it opens an answerTime window, and the end of that window increments partIndex
    // and calls this again. With three parts it shows indices 0, 1 and 2, and the fourth call
    // finishes the question.
    private fun renderCurrentPart() {
        if(partIndex >= partCount) {
            finishQuestion()
        }else {
            rootChoiceTextLayout.removeAllViews()
            val part = questionVo.question.content!!.parts?.get(partIndex)
            // The correct index is the last option with checked set; if none is checked it stays
            // 0, so option 0 counts as right.
            var answerIndex = 0
            part?.textOptionsPart?.options?.forEachIndexed { optionIndex, questionOptionBean ->
                if (questionOptionBean.checked) {
                    answerIndex = optionIndex
                }
            }
            val singleChoiceTextLayout = SingleChoiceTextLayout(_mActivity)
            // The select handler first resets every option's status, so only the latest pick stays
            // marked. It then grades the pick and sends its option index at once through
            // assemblePartAnswers. A pick changed within the window is sent again.
            singleChoiceTextLayout.showWithStatusPlain(
                    id = part!!.indexInAssignment!!,
                    question = part.textOptionsPart?.ask?.text!!,
                    answerList = part.textOptionsPart!!.options?.map { it.text.orEmpty() } ?: listOf(),
                    optionStatus = part.textOptionsPart!!.options?.map { it.optionStatus }
                            ?: listOf(),
                    selectBlock = { result ->
                        part.textOptionsPart!!.options?.forEach { it.optionStatus = 0 }
                        if (result == answerIndex) {
                            // 1 marks a correct part and 2 a wrong one; showFeedback and
                            // resetAnswerStates branch on these codes.
                            part.answerStatus = 1
                            part.textOptionsPart!!.options?.get(result)?.optionStatus = 1
                        } else {
                            part.answerStatus = 2
                            part.textOptionsPart!!.options?.get(result)?.optionStatus = 2
                        }

                        assemblePartAnswers(
                                questionVo.question.id, arrayOf(
                                PartAnswerReq(
                                        partId = part.id,
                                        optionAnswer = OptionAnswerReq(result)
                                )
                        ), false, onSucceedBlock = { })

                    }
            )
            val choiceLayoutParam = LinearLayoutCompat.LayoutParams(
                    LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                    LinearLayoutCompat.LayoutParams.WRAP_CONTENT
            )
            rootChoiceTextLayout.addView(
                    singleChoiceTextLayout,
                    choiceLayoutParam
            )
            // The answer window opens only from the playback callback, so its countdown starts
            // after the cue has finished.
            playAudio(getDiUri()) {
                answerMultiStatusLayout.show(AnswerState.TimedTips(answerTime, "") {
                    answerMultiStatusLayout.show(AnswerState.Idle)
                    partIndex++
                    renderCurrentPart()
                })
            }
        }
    }

    private fun finishQuestion() {
        submitUnansweredParts()
    }

    //在完成题目时自动提交所有没有提交的子题
    private fun submitUnansweredParts() {
        // Only parts still at status 0 are sent, with option index -1, so every part carries an
        // answer before submitAnswer runs.
        questionVo.question.content!!.parts?.forEach { part ->
            if (part.answerStatus == 0) {
                assemblePartAnswers(
                        questionVo.question.id, arrayOf(
                        PartAnswerReq(
                                partId = part.id,
                                optionAnswer = OptionAnswerReq(-1)
                        )
                ), false)
            }
        }
        // showFeedback runs only from submitAnswer's callback.
        submitAnswer(feedback@{
            this@LmcptChoiceFragment.showFeedback()
        })
    }

    // Grades the whole question from the parts' answerStatus codes and redraws every part
    // read-only. allRight stays true only if every part is 1, and allNotAnswered only if no part
    // is 1 or 2. For statuses [1, 0] both end false, so the wrong-answer choice appears. For [0,
    // 0] the unanswered choice appears, and an empty list counts as all right.
    private fun showFeedback() {
        answerMultiStatusLayout.show(AnswerState.Idle)
        var allRight = true
        var allNotAnswered = true
        parts.forEach { part ->
            if (part.answerStatus == 0) {
                allRight = false
            } else if (part.answerStatus == 1) {
                allNotAnswered = false
            } else if (part.answerStatus == 2) {
                allRight = false
                allNotAnswered = false
            }
        }

        // When everything is correct, the fragment moves on by itself after feedbackDelay and
        // offers no choice.
        if (allRight) {
            answerMultiStatusLayout.show(AnswerState.NextTip("恭喜全部正确，${if (isLastQuestion()) "结束本次答题！" else "进入下一题吧！"}"))
            TimeMachine2.TimeMachineHelper.start(timeMachine.clearStatus().buildCountDownStatus(feedbackDelay, "", { }).buildBlockStatus("showAnswerTime"){
                showNextQuestionFragment()
            })
        } else {
            if (allNotAnswered) {
                answerMultiStatusLayout.show(
                        AnswerState.ScoreChoice(
                                "未作答，请再试一遍",
                                "重做",
                                if (isLastQuestion()) "结束答题" else "下一题"
                        ) {
                            // A true result from the choice starts a redo; false moves to the next
                            // question.
                            if (it) resetAnswerStates() else showNextQuestionFragment()
                        }
                )
            } else {
                answerMultiStatusLayout.show(
                        AnswerState.ScoreChoice(
                                "答得不对，请再试一遍",
                                "重做",
                                if (isLastQuestion()) "结束答题" else "下一题"
                        ) {
                            if (it) resetAnswerStates() else showNextQuestionFragment()
                        }
                )
            }
        }
        // Rebuilds the list from parts with the same dividers as renderQuestion, plus a caption
        // above each unanswered part.
        rootChoiceTextLayout.removeAllViews()
        parts.forEachIndexed { index, part ->
            if(index != 0) {
                val height = dpToPx(1)
                val layoutParams = LinearLayoutCompat.LayoutParams(
                    LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                    height
                )
                layoutParams.marginStart = dpToPx(24)
                layoutParams.marginEnd = dpToPx(24)
                layoutParams.topMargin = dpToPx(32)
                layoutParams.bottomMargin = dpToPx(32)

                rootChoiceTextLayout.addView(View(context).apply {
                    setBackgroundColor(Color.parseColor("#C3CAC9"))
                }, layoutParams)
            }
            if(part.answerStatus == 0) {
               val caption = LinearLayoutCompat.LayoutParams(
                       LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
                       LinearLayoutCompat.LayoutParams.WRAP_CONTENT
               )
                // The first part has no divider above it, so its caption gets a bottom margin;
                // later captions sit directly under their divider.
                if(index == 0) {
                    caption.marginStart = dpToPx(24)
                    caption.bottomMargin = dpToPx(8)
                }else {
                    caption.marginStart = dpToPx(24)
                    caption.topMargin = dpToPx(0)
                }
                rootChoiceTextLayout.addView(
                        TextView(context).apply {
                            setTextColor(Color.WHITE)
                            textSize = 12f
                            text = "未作答"
                            setPadding(dpToPx(10), dpToPx(3), dpToPx(10), dpToPx(3))
                            setBackgroundResource(R.drawable.bg_no_answer_btn)
                        },
                        caption
                )
            }
            val singleChoiceTextLayout = SingleChoiceTextLayout(_mActivity)
            singleChoiceTextLayout.showWithStatus(
                    id = part.indexInAssignment!!,
                    question = part.textOptionsPart?.ask?.text!!,
                    answerList = part.textOptionsPart!!.options?.map { it.text.orEmpty() } ?: listOf(),
                    optionStatus = part.textOptionsPart!!.options?.map { it.optionStatus }
                            ?: listOf(),
                    flagged = false,
                    selectBlock = { }
            )
            val choiceLayoutParam = LinearLayoutCompat.LayoutParams(
                    LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                    LinearLayoutCompat.LayoutParams.WRAP_CONTENT
            )
            // For later parts, an unanswered one gets an 8dp gap below its caption. The first part
            // keeps default params even when captioned, because its caption already has a bottom
            // margin.
            if(index != 0) {
                if(part.answerStatus == 0) {
                    choiceLayoutParam.setMargins(0, dpToPx(8), 0, 0)
                }else {
                    choiceLayoutParam.setMargins(0, 0, 0, 0)
                }
            }
            choiceLayouts.add(singleChoiceTextLayout)

            rootChoiceTextLayout.addView(
                    singleChoiceTextLayout,
                    choiceLayoutParam
            )
        }
        // Disables every layout collected in choiceLayouts, so the review cannot be changed.
        choiceLayouts.forEach { it.isEnabled = false }
    }

    // Starts a redo. partIndex must go back to 0, or renderCurrentPart would finish at once. Parts
    // already answered right keep their status and marks, and the rest go back to 0 with their
    // options cleared. renderQuestion(true) then skips the reading tip and starts the audio
    // directly.
    private fun resetAnswerStates() {
        partIndex = 0
        answerMultiStatusLayout.show(AnswerState.Idle)
        questionVo.question.content?.parts?.forEach { part ->
            if (part.answerStatus != 1) {
                part.answerStatus = 0
                part.textOptionsPart?.options?.forEach { it.optionStatus = 0}
            }
        }
        renderQuestion(true)
    }

    override fun buildQuestion(questionRemote: QuestionBean): LmcptBeiJingBoosterQuestionVo {
        return LmcptBeiJingBoosterQuestionVo(questionRemote)
    }

    // The answer object is keyed only by the question id; part answers reach it through
    // assemblePartAnswers.
    override fun buildAnswer(questionRemote: QuestionBean): LmcptBeiJingBoosterAnswerVo {
        return LmcptBeiJingBoosterAnswerVo(questionRemote.id)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
