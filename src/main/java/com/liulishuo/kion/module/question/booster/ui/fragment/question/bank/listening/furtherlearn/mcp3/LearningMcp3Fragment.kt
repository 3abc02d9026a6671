/*
 * Runs a further-learning multiple-choice listening question as two timeMachine steps. The first
 * step plays the original audio and lists the option texts. After the learner taps an option, it
 * shows a confirm button that submits the tapped index. The second step compares that index with
 * the option flagged checked in the question data, animates the outcome, and then offers the next
 * question. selectedIndex and confirmShown are shared by both step blocks and the option
 * callbacks, and both blocks reset confirmShown.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.listening.furtherlearn.mcp3

import com.liulishuo.kion.module.question.base.booster.isLastQuestion
import android.os.Bundle
import com.liulishuo.kion.R
import com.liulishuo.kion.customview.question.answer.AnswerState
import com.liulishuo.kion.customview.question.answer.ReadingResultStatus
import com.liulishuo.kion.customview.question.answer.ResultShowMode
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.data.server.assignment.question.TextOptionsQuestionPartBean
import com.liulishuo.kion.data.server.booster.assignment.OptionAnswerReq
import com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.mcp3.vo.Mcp3QuestionVo
import com.liulishuo.kion.module.question.base.booster.listening.furtherlearn.BaseFurtherLearnFragment
import com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.listening.furtherlearn.mcp3.answer.Mcp3Answer
import kotlinx.android.synthetic.main.fragment_further_learn_question_mcp3.*

class LearningMcp3Fragment : BaseFurtherLearnFragment<Mcp3QuestionVo, Mcp3Answer>() {
    // 选项中标记为 checked 的下标
    private var selectedIndex: Int = 0
    // 是否已显示“确定”按钮
    private var confirmShown: Boolean = false

    /** 1. 初始化View，显示题目内容 */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setScrollListener(mScrollView)
        tvContent.text = questionVo.audioTextPictureQuestionContent.formattedText
        // The safe call skips this when the result layout is null. The first step applies the same
        // OriginOrRefAnswer mode again when it runs.
        readingResultMultiStatusLayout3?.show(
                ReadingResultStatus.Result2(
                        showMode = ResultShowMode.OriginOrRefAnswer
                )
        )
        // Idle keeps the answer area empty until an option is tapped and the confirm button is
        // built.
        answerMultiStatusLayout.show(AnswerState.Idle)
    }

    /** 开头原音 */
    override fun getAudioUrl(): String? {
        // Same content object whose formattedText is shown, so the audio and the text stay paired.
        return questionVo.audioTextPictureQuestionContent.audioId
    }

    /** 2. 这个函数会在 `view created` 后以及每次从后台切换到前台时显示界面 */
    override fun onResume() {
        super.onResume()
        // currentStatus() may be null; status is then null and no button is rebuilt.
        val status = timeMachine.currentStatus()?.statusMsg
        // Status is matched by its display string. Whenever the current status is the score
        // result, resuming rebuilds the next-question button.
        if (status == getString(R.string.status_score_result)) {
            // 显示答案
            answerMultiStatusLayout.show(
                    AnswerState.TextButton(if (isLastQuestion()) getString(R.string.complete_all_question) else getString(R.string.next_question_fragment)
                    ) {
                        showNextQuestionFragment()
                    }
            )
        }
    }

    // clearStatus drops any earlier steps, so calling this again builds a fresh two-step chain
    // instead of appending. Steps run in build order. The only way from the first step to the
    // second is the nextStatus call in the submit callback.
    override fun initQuestionView() {
        timeMachine
                .clearStatus()
                .buildBlockStatus(getString(R.string.status_play_original_audio)) {
                    // The empty callback means the end of playback changes nothing; progress
                    // depends on tapping an option and confirming.
                    autoPlayOriginalAudio { }
                    // Reset so the confirm button appears again on the first tap each time this
                    // status is entered.
                    confirmShown = false
                    // Repeats the initView setup so re-entering this status restores a clean
                    // screen.
                    tvContent.text = questionVo.audioTextPictureQuestionContent.formattedText
                    readingResultMultiStatusLayout3?.show(
                            ReadingResultStatus.Result2(
                                    showMode = ResultShowMode.OriginOrRefAnswer
                            )
                    )
                    answerMultiStatusLayout.show(AnswerState.Idle)
                    // With null options nothing is shown and no confirm button appears, so this
                    // status cannot advance.
                    questionVo.textOptionsQuestionPart.options?.let { answers ->
                        val selectIndex = answers.mapIndexed { index: Int, option: TextOptionsQuestionPartBean.TextOptionBean ->
                            //获取用户选中的答案
                            if (option.checked) {
                                // If several options are flagged checked, the last one wins.
                                selectedIndex = index
                            }
                            // Null texts become empty strings, so the list keeps one entry per
                            // option in the original order. selectIndex therefore holds texts, and
                            // tapped positions line up with the options' indices.
                            option.text.orEmpty()
                        }
                        mcp3TextChoiceLayout
                                .showAnswers(selectIndex) {
                                    // it is the tapped position in that list. It is stored as the
                                    // answer at once, before confirm is pressed.
                                    answerVo.partAnswerReq.optionAnswer = OptionAnswerReq(
                                            index = it
                                    )
                                    // The confirm button is built only once per round. Later taps
                                    // only overwrite optionAnswer, and the button reads it when
                                    // pressed, so the last tap is what gets submitted.
                                    if (confirmShown.not()) {
                                        confirmShown = true
                                        // Submission runs in order: stop audio, send the answer,
                                        // and advance only when assemblePartAnswersHandledError
                                        // calls back.
                                        answerMultiStatusLayout.show(
                                                AnswerState.TextButton("确定") {
                                                    // Audio is stopped before the answer is submitted.
                                                    this@LearningMcp3Fragment.stopAllAudio()
                                                    // 上报答案
                                                    assemblePartAnswersHandledError(
                                                            questionId = answerVo.questionId,
                                                            partAnswerReqArray = *arrayOf(answerVo.partAnswerReq)
                                                    ) {
                                                        // 调用完 answer 接口后进入下一状态
                                                        timeMachine.nextStatus()
                                                    }
                                                }
                                        )
                                    }
                                }
                    }
                }
                .buildBlockStatus(getString(R.string.status_score_result)) {
                    // Cleared here too, so a replay of the first status starts without a confirm
                    // button.
                    confirmShown = false
                    // Idle removes the confirm button while the result animates, so the answer
                    // cannot be submitted twice.
                    answerMultiStatusLayout.show(AnswerState.Idle)
                    // selectedIndex is the option flagged checked, so the answer counts as correct
                    // only when the submitted index matches it. If no option is flagged, it keeps
                    // its previous value (initially 0).
                    val isCorrect = answerVo.partAnswerReq.optionAnswer?.index == selectedIndex
                    // Receives the player, the outcome and the checked index; its trailing
                    // callback runs when the animation ends.
                    mcp3TextChoiceLayout
                            .startAnsweredAnimator(lingoAudioPlayer, isCorrect, selectedIndex) {
                                // The next button is shown only after the answer animation
                                // finishes.
                                answerMultiStatusLayout.show(
                                        AnswerState.TextButton(
                                                if (isLastQuestion()) getString(R.string.complete_all_question) else getString(R.string.next_question_fragment)
                                        ) {
                                            showNextQuestionFragment()
                                        }
                                )

                            }
                    // 显示答案
                }
    }

    // buildQuestion and buildAnswer both start from the same QuestionBean: one describes what is
    // shown, the other what is submitted.
    override fun buildQuestion(questionRemote: QuestionBean): Mcp3QuestionVo = Mcp3QuestionVo.fromRemote(questionRemote)

    override fun buildAnswer(questionRemote: QuestionBean): Mcp3Answer = Mcp3Answer.fromQuestion(questionRemote)

    override fun getUniqueLayoutId(): Int = R.layout.fragment_further_learn_question_mcp3
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
