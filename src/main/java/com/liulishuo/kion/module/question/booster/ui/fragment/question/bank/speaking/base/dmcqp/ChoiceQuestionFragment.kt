/*
 * Runs a timed exercise of sub-questions, each made of several single-choice parts. Preparation
 * shows an intro countdown and then the first sub-question. showQuestion builds one choice view
 * per part and, after a reading countdown, startAudio hands control to advancePart, which plays
 * audio and then waits ANSWER_TIME for each part in turn. Once partIndex passes the last part,
 * submitUnanswered fills in blanks and submits, and showAnswerFeedback grades the parts, locks the
 * views and offers a redo or a move onward. subQuestionIndex, partIndex, parts and choiceLayouts
 * are state shared by these steps, which reset and advance them in that order.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.dmcqp

import com.liulishuo.kion.module.question.base.booster.isLastQuestion
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.liulishuo.kion.R
import com.liulishuo.kion.base.view.dpToPx
import com.liulishuo.kion.customview.question.SingleChoiceTextLayout
import com.liulishuo.kion.customview.question.answer.AnswerState
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.data.server.assignment.question.QuestionPartBean
import com.liulishuo.kion.data.server.booster.assignment.OptionAnswerReq
import com.liulishuo.kion.data.server.booster.assignment.PartAnswerReq
import com.liulishuo.kion.module.question.base.booster.bank.BankQuestionFragment
import com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.dmcqp.vo.DmcqpBeiJingBoosterAnswerVo
import com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.dmcqp.vo.DmcqpBeiJingBoosterQuestionVo
import kotlinx.android.synthetic.main.fragment_booster_dmcqp.*
import com.liulishuo.kion.common.timemachine.ext.start

class ChoiceQuestionFragment : BankQuestionFragment<DmcqpBeiJingBoosterQuestionVo, DmcqpBeiJingBoosterAnswerVo>() {

    /**
     * Index into questionVo.question.subQuestions of the sub-question on screen; it is raised only
     * after feedback, when moving on.
     */
    private var subQuestionIndex: Int = 0
    /**
     * Index of the part whose answer window is running; advancePart raises it, and it goes back to
     * 0 for a redo or a new sub-question.
     */
    private var partIndex: Int = 0

    /** The number of parts of the shown sub-question. */
    private var partCount = 0

    private fun setPartCount(count: Int) {
        partCount = count
    }

    private fun getPartCount() = partCount

    /** Past the last sub-question: the next question, or the end of answering on the last one. */
    private fun finishAll() {
        // Called only once subQuestionIndex has moved past the last sub-question, so this question
        // is done as a whole.
        if (isLastQuestion()) _mActivity.finish() else showNextQuestionFragment()
    }

    // 题型开始第一题
    override fun onPrepareQuestion() {
        answerMultiStatusLayout.show(AnswerState.Idle)
        rootChoiceTextLayout.removeAllViews()
        choiceLayouts.clear()

        // Clears any earlier chain before building intro countdown then question display, so no
        // stale step from a previous question runs.
        timeMachine
            .clearStatus()
            .buildCountDownStatus(PART_DURATION, "引导语") {
                tvIntroduce.visibility = View.VISIBLE
            }
            .buildBlockStatus("showQuestion") {
                tvIntroduce.visibility = View.GONE
                // Starts at subQuestionIndex, which is 0 unless later steps advanced it.
                showQuestion(subQuestionIndex, false)
            }
    }

    override fun buildQuestion(questionRemote: QuestionBean) =
        DmcqpBeiJingBoosterQuestionVo(questionRemote)

    override fun buildAnswer(questionRemote: QuestionBean) =
        DmcqpBeiJingBoosterAnswerVo(questionRemote.id)

    override fun getUniqueLayoutId() = R.layout.fragment_booster_dmcqp

    private lateinit var parts: List<QuestionPartBean>
    private val PART_DURATION = 5000L
    private val ANSWER_TIME = 5000L
    private val FEEDBACK_DELAY = 2000L

    private fun showQuestion(index: Int, reset: Boolean) {
        // An out-of-range index returns quietly and leaves the current views in place, so callers
        // must check the bound before moving on.
        if (index >= (questionVo.question.subQuestions?.size ?: 0)) return
        val subQuestion = questionVo.question.subQuestions?.get(index)
        val rootLayout = rootChoiceTextLayout
        rootLayout.removeAllViews()
        choiceLayouts.clear()

        // Scrolls back to the top so a new or redone sub-question starts at its first part.
        nestedScrollView.fullScroll(View.FOCUS_UP)

        // A sub-question without parts throws here, before any view is added; parts is lateinit
        // and must be set here before showAnswerFeedback reads it.
        parts = subQuestion?.content?.parts ?: throw NullPointerException()
        setPartCount(parts.size)
        // Each part becomes one SingleChoiceTextLayout, with a 1dp grey divider before every part
        // but the first, so 3 parts give 3 choice views and 2 dividers.
        parts.forEachIndexed { index, part ->
            if (index != 0) {
                val params = LinearLayoutCompat.LayoutParams(
                    LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                    1.dpToPx()
                )
                params.marginStart = 24.dpToPx()
                params.marginEnd = 24.dpToPx()
                params.topMargin = 32.dpToPx()
                params.bottomMargin = 32.dpToPx()
                val divide = View(context)
                divide.setBackgroundColor(Color.parseColor("#C3CAC9"))
                rootLayout.addView(divide, params)
            }
            // The key is the index of the last option flagged checked, or 0 if none is; a tap is
            // graded against it.
            var selectIndex = 0
            part.textOptionsPart?.options?.forEachIndexed { index, option ->
                if (option.checked) selectIndex = index
            }
            val choiceTextLayout = SingleChoiceTextLayout(_mActivity)
            // The tap callback writes the grade into the part: answerStatus 1 if the tapped index
            // equals selectIndex, else 2, and sets optionStatus to 1 on the tapped option and 2 on
            // all others.
            choiceTextLayout.showWithStatus(
                part.indexInQuestions,
                part.textOptionsPart?.ask?.text ?: throw NullPointerException(),
                part.textOptionsPart?.options?.map { it.text.orEmpty() } ?: emptyList(),
                part.textOptionsPart?.options?.map { it.optionStatus } ?: emptyList(),
                reset
            ) { i ->
                if (selectIndex == i) {
                    part.answerStatus = 1
                } else {
                    part.answerStatus = 2
                }
                part.textOptionsPart?.options?.forEachIndexed { index, option ->
                    if (index == i) {
                        option.optionStatus = 1
                    } else option.optionStatus = 2
                }
                val subQuestionId = subQuestion?.id
                if (subQuestionId != null) {
                    // Each tap sends this part's answer at once, keyed by sub-question id; a later
                    // tap on the same part sends another request.
                    assemblePartAnswers(
                        subQuestionId, arrayOf(
                            PartAnswerReq(part.id, OptionAnswerReq(i))
                        ), false
                    ) {}
                }
            }
            val params = LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT
            )
            rootLayout.addView(choiceTextLayout, params)
            // Tracked so showAnswerFeedback can disable these views before they are rebuilt.
            choiceLayouts.add(choiceTextLayout)
        }

        // 显示阅题准备
        if (!reset) {
            // The reading countdown scales with the part count: 3 parts give 5000 × 3 = 15000 ms.
            // A redo (reset true) skips it and goes straight to the audio.
            answerMultiStatusLayout.show(AnswerState.TimedTips(PART_DURATION * parts.size, "阅题准备") {
                answerMultiStatusLayout.show(AnswerState.Idle)
                startAudio()
            })
        } else startAudio()
    }

    /**
     * The chain ends in advancePart, which runs the per-part loop.
     */
    private fun startAudio() {
        // 播放音频，播完后进入作答
        timeMachine
            .clearStatus()
            .buildBlockStatus("playAudio") { }
            .buildBlockStatus("showAnswerTime") {
                advancePart()
            }
            .start()
    }

    // 下一个part的方法
    private fun advancePart() {
        // Ends the loop once partIndex passes the last part; with 3 parts, indexes 0, 1 and 2 each
        // get audio plus a 5000 ms window, and at 3 the answers are submitted.
        if (partIndex > getPartCount() - 1) {
            submitUnanswered()
        } else playAudio(getDiUri()) {
            // Only after the audio completes does the answer window start; its last step raises
            // partIndex and calls this method again, so parts run one after another.
            timeMachine
                .clearStatus()
                .buildCountDownStatus(ANSWER_TIME, "") {}
                .buildBlockStatus("") {
                    partIndex++
                    advancePart()
                }
                .start()
        }
    }

    private fun submitUnanswered() {
        // Any part still at answerStatus 0 gets an answer of option index -1, so each part is sent
        // before the whole answer is submitted.
        questionVo.question.subQuestions?.get(subQuestionIndex)?.content?.parts?.forEach {
            if (it.answerStatus == 0) {
                questionVo.question.subQuestions?.get(subQuestionIndex)?.id?.let { subQuestionId ->
                    assemblePartAnswers(subQuestionId,
                        arrayOf(
                            PartAnswerReq(it.id, OptionAnswerReq(-1))
                        ), false
                    ) {}
                }
            }
        }
        // Feedback is shown only in the callback of submitAnswer, after submission.
        submitAnswer {
            showAnswerFeedback()
        }
    }

    private val choiceLayouts = ArrayList<SingleChoiceTextLayout>()

    // 显示作答结果，并以不可点选的状态重新展示各小题
    private fun showAnswerFeedback() {
        answerMultiStatusLayout.show(AnswerState.Idle)

        choiceLayouts.forEach {
            it.isEnabled = false
        }

        // 全部做对的反馈
        var allCorrect = true
        var allUnAnswered = true
        // allCorrect holds only if every part is at 1, and allUnAnswered only if every part is at
        // 0; any mix falls to the last branch. Statuses [1, 0, 2] give neither flag.
        parts.forEach {
            if (it.answerStatus == 0) allCorrect = false
            if (it.answerStatus == 1) allUnAnswered = false
            if (it.answerStatus == 2) {
                allCorrect = false
                allUnAnswered = false
            }
        }
        if (allCorrect) {
            // The message depends on what comes next: more sub-questions, the last question, or
            // another question.
            answerMultiStatusLayout.show(
                AnswerState.NextTip(
                    if (subQuestionIndex < (questionVo.question.subQuestions?.size
                            ?: 0) - 1
                    ) "恭喜全部正确，继续作答吧！"
                    else if (isLastQuestion()) "恭喜全部正确，结束本次答题！"
                    else "恭喜全部正确，进入下一题吧！"
                )
            )

            // With everything correct there is no choice to make; after FEEDBACK_DELAY the flow
            // moves on by itself.
            timeMachine
                .clearStatus()
                .buildCountDownStatus(FEEDBACK_DELAY, "") {}
                .buildBlockStatus("") {
                    subQuestionIndex++
                    partIndex = 0
                    // Within bounds, the next sub-question is shown with its reading countdown;
                    // otherwise the whole question ends.
                    if (subQuestionIndex < (questionVo.question.subQuestions?.size ?: 0)) {
                        showQuestion(
                            subQuestionIndex, false
                        )
                    } else finishAll()
                }
                .start()
        } else if (allUnAnswered) {
            answerMultiStatusLayout.show(
                AnswerState.ScoreChoice(
                    "未作答，请再试一遍",
                    "重做",
                    if (subQuestionIndex < (questionVo.question.subQuestions?.size
                            ?: 0) - 1
                    ) "继续作答"
                    else if (isLastQuestion()) "结束答题"
                    else "下一题"
                ) { reset ->
                    if (reset) {
                        answerMultiStatusLayout.show(AnswerState.Idle)
                        partIndex = 0
                        // A redo keeps parts already answered correctly (status 1) and clears the
                        // rest, so only those can show as unanswered or wrong again, though every
                        // part's audio and window replays from partIndex 0.
                        questionVo.question.subQuestions?.get(subQuestionIndex)?.content?.parts?.forEach {
                            if (it.answerStatus != 1) {
                                it.answerStatus = 0
                                it.textOptionsPart?.options?.forEach { opt ->
                                    opt.optionStatus = 0
                                }
                            }
                        }
                        // reset true skips the reading countdown and starts audio at once.
                        showQuestion(subQuestionIndex, true)
                    } else {
                        // Moving on leaves the graded statuses of this sub-question as they are.
                        subQuestionIndex++
                        partIndex = 0
                        if (subQuestionIndex < (questionVo.question.subQuestions?.size
                                ?: 0)
                        ) {
                            showQuestion(
                                subQuestionIndex,
                                false
                            )
                        } else finishAll()
                    }
                }
            )
        } else {
            // Reached when at least one part is wrong, or when some are right and others
            // unanswered.
            answerMultiStatusLayout.show(
                AnswerState.ScoreChoice(
                    "答得不对，请再试一遍",
                    "重做",
                    if (subQuestionIndex < (questionVo.question.subQuestions?.size
                            ?: 0) - 1
                    ) "继续作答"
                    else if (isLastQuestion()) "结束答题"
                    else "下一题"
                ) { reset ->
                    if (reset) {
                        answerMultiStatusLayout.show(AnswerState.Idle)
                        partIndex = 0
                        // Same redo as the unanswered branch: parts at 1 keep their grade and
                        // options, all others return to 0.
                        questionVo.question.subQuestions?.get(subQuestionIndex)?.content?.parts?.forEach {
                            if (it.answerStatus != 1) {
                                it.answerStatus = 0
                                it.textOptionsPart?.options?.forEach { opt ->
                                    opt.optionStatus = 0
                                }
                            }
                        }
                        showQuestion(subQuestionIndex, true)
                    } else {
                        subQuestionIndex++
                        partIndex = 0
                        if (subQuestionIndex < (questionVo.question.subQuestions?.size
                                ?: 0)
                        ) {
                            showQuestion(
                                subQuestionIndex,
                                false
                            )
                        } else finishAll()
                    }
                }
            )
        }

        // Rebuilds from the statuses set above, so options show their graded optionStatus; these
        // views are not added to choiceLayouts.
        val rootLayout = rootChoiceTextLayout
        rootLayout.removeAllViews()
        parts.forEachIndexed { index, part ->
            if (index != 0) {
                val params = LinearLayoutCompat.LayoutParams(
                    LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                    1.dpToPx()
                )
                params.marginStart = 24.dpToPx()
                params.marginEnd = 24.dpToPx()
                params.topMargin = 32.dpToPx()
                params.bottomMargin = 32.dpToPx()
                val divide = View(context)
                divide.setBackgroundColor(Color.parseColor("#C3CAC9"))
                rootLayout.addView(divide, params)
            }
            // A part still at 0 here was auto-filled by submitUnanswered, so a tag is drawn above
            // its choice view.
            if (part.answerStatus == 0) {
                val params = LinearLayoutCompat.LayoutParams(
                    LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
                    LinearLayoutCompat.LayoutParams.WRAP_CONTENT
                )

                // The first part has no divider above it, so its tag gets a bottom margin; later
                // tags sit right below the divider's 32dp margin.
                if (index == 0) {
                    params.marginStart = 24.dpToPx()
                    params.bottomMargin = 8.dpToPx()
                } else {
                    params.marginStart = 24.dpToPx()
                    params.topMargin = 0.dpToPx()
                }

                val noAnswerTv = TextView(context)
                noAnswerTv.setTextColor(Color.WHITE)
                noAnswerTv.textSize = 12f
                noAnswerTv.text = "未作答"
                noAnswerTv.setPadding(10.dpToPx(), 3.dpToPx(), 10.dpToPx(), 3.dpToPx())
                noAnswerTv.setBackgroundResource(R.drawable.bg_no_answer_btn)
                rootLayout.addView(noAnswerTv, params)
            }
            val choiceTextLayout = SingleChoiceTextLayout(_mActivity)
            // The callback does nothing, so taps on these rebuilt views change no state.
            choiceTextLayout.showWithStatus(
                part.indexInQuestions,
                part.textOptionsPart?.ask?.text ?: throw NullPointerException(),
                part.textOptionsPart?.options?.map { it.text.orEmpty() } ?: emptyList(),
                part.textOptionsPart?.options?.map { it.optionStatus } ?: emptyList(),
                false
            ) { }
            val params = LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT
            )

            // A later part moves down 8dp only when a tag sits above it; the first part keeps
            // default params.
            if (index != 0) {
                if (part.answerStatus == 0) {
                    params.setMargins(0, 8.dpToPx(), 0, 0)
                } else {
                    params.setMargins(0, 0, 0, 0)
                }
            }

            choiceTextLayout.isEnabled = false
            rootLayout.addView(choiceTextLayout, params)
        }
    }

}
