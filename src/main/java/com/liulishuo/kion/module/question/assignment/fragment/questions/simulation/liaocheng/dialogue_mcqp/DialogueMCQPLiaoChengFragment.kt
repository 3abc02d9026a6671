/*
 * Runs a timed listening quiz as a chain of statuses built in timeMachine: an intro, then four
 * statuses for each sub-question, then a final status that saves the answers. Each countdown's
 * callback calls timeMachine.nextStatus(), so the statuses run in the order they were built. The
 * guide status calls showQuestion, which rebuilds the choice views for that sub-question.
 * showQuestion also records a -1 answer for each part, and a tap on an option replaces it with the
 * chosen index. The views in rootChoiceTextLayout and the list choiceLayouts are shared state,
 * cleared both on init and for each new sub-question.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.liaocheng.dialogue_mcqp

import android.graphics.Color
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.widget.NestedScrollView
import com.liulishuo.kion.R
import com.liulishuo.kion.base.view.dpToPx
import com.liulishuo.kion.customview.question.SingleChoiceTextLayout
import com.liulishuo.kion.customview.question.answer.AnswerState
import com.liulishuo.kion.data.local.assignment.guide.GuideEnum
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.db.entity.OptionAnswerRealm
import com.liulishuo.kion.db.entity.PartAnswerRealm
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.liaocheng.dialogue_mcqp.vo.DialogueMcqpAnswerVo
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.liaocheng.dialogue_mcqp.vo.DialogueMcqpQuestionVo
import com.liulishuo.kion.module.question.base.assignment.BaseAnswerMultiStatusAssignmentQuestionFragment
import kotlinx.android.synthetic.main.fragment_liaocheng_dmcqp.*

class DialogueMCQPLiaoChengFragment : BaseAnswerMultiStatusAssignmentQuestionFragment<DialogueMcqpQuestionVo, DialogueMcqpAnswerVo>() {
    override fun getUniqueLayoutId(): Int {
        return R.layout.fragment_liaocheng_dmcqp
    }

    // Fallback answer countdown of 15000 ms, used only when a sub-question has no content or no
    // parts.
    override fun getRecordDelay(): Long {
        return 15000
    }

    // Length of the reading countdown in the 阅题准备 status, in ms.
    override fun getStartDelay(): Long {
        return 15000
    }

    // answer time per part, in ms
    private val perPartDuration = 5000L

    // Choice views of the sub-question on screen now, in the same order as its parts.
    private val choiceLayouts = mutableListOf<SingleChoiceTextLayout>()

    // Resets the screen, rebuilds the whole status chain and starts it from the first status.
    // Nothing advances unless a status's callback calls nextStatus.
    override fun initTimeStatus() {
        answerMultiStatusLayout.show(AnswerState.Idle)
        rootChoiceTextLayout.removeAllViews()
        choiceLayouts.clear()
        // Clearing first stops a second call from adding a new chain onto the old one.
        timeMachine
            .clearStatus()
            .buildBlockStatus("题目说明") {
                tvIntroduce.visibility = View.VISIBLE
                tvGuide.visibility = View.VISIBLE
                tvGuide.text = GuideEnum.LiaoChengTingChangDuiHuaHuiDaWenTiIntro.guideTips
                val audioUriIntro = GuideEnum.LiaoChengTingChangDuiHuaHuiDaWenTiIntro.audioUri
                val guideTipsIntro = GuideEnum.LiaoChengTingChangDuiHuaHuiDaWenTiIntro.guideBottomTips
                playAudio(audioUriIntro)
                answerMultiStatusLayout.show(
                    AnswerState.TimedTips(
                        getAudioDuration(audioUriIntro.toString()),
                        guideTipsIntro
                    ) {
                        // The intro countdown lasts as long as the intro audio, so the next status
                        // starts when the audio ends.
                        timeMachine.nextStatus()
                    }
                )
            }
        // Each sub-question adds four statuses. If subQuestions is null, the intro leads straight
        // to the submit status.
        questionVo.question.subQuestions?.forEachIndexed { index, question ->
            timeMachine
                .buildBlockStatus("引导语") {
                    tvIntroduce.visibility = View.GONE
                    tvGuide.visibility = View.GONE
                    showQuestion(question, index)
                    // Only indices 0 to 2 have a guide clip. For a fourth or later sub-question,
                    // the guide status moves on at once, after its question has been shown.
                    val guideEnum = when (index) {
                        0 -> GuideEnum.LiaoChengTingChangDuiHuaHuiDaWenTiGuide1
                        1 -> GuideEnum.LiaoChengTingChangDuiHuaHuiDaWenTiGuide2
                        2 -> GuideEnum.LiaoChengTingChangDuiHuaHuiDaWenTiGuide3
                        else -> null
                    }
                    if (guideEnum == null) {
                        timeMachine.nextStatus()
                    } else {
                        val audioUri = guideEnum.audioUri
                        val guideBottomTips = guideEnum.guideBottomTips
                        // The "di" clip is joined after the guide audio, so the countdown adds
                        // getDiDuration() to the guide length.
                        playAudio(getConcatUri(audioUri.toString(), getDiUri().toString()))
                        answerMultiStatusLayout.show(
                            AnswerState.TimedTips(
                                getDiDuration() + getAudioDuration(audioUri.toString()),
                                guideBottomTips
                            ) {
                                timeMachine.nextStatus()
                            }
                        )
                    }
                }
                .buildBlockStatus("阅题准备") {
                    // Shows the status's own message during a getStartDelay() countdown, then sets
                    // the tips back to Idle before moving on.
                    answerMultiStatusLayout.show(
                        AnswerState.TimedTips(
                            getStartDelay(),
                            it.statusMsg
                        ) {
                            answerMultiStatusLayout.show(AnswerState.Idle)
                            timeMachine.nextStatus()
                        }
                    )
                }
                .buildBlockStatus("播放原声") {
                    // If the question has no audioId, this status is skipped by moving straight to
                    // answering.
                    question.content?.audioTextPictureQuestion?.audioId?.let { audioId ->
                        playAudio(audioId)
                        answerMultiStatusLayout.show(
                            AnswerState.TimedTips(
                                getAudioDurationById(audioId),
                                it.statusMsg
                            ) {
                                timeMachine.nextStatus()
                            }
                        )
                    } ?: timeMachine.nextStatus()
                }
                .buildBlockStatus("答题") {
                    // Answer time is the part count times perPartDuration, so 3 parts give 3 ×
                    // 5000 = 15000 ms. An empty parts list gives 0. Missing content or parts fall
                    // back to getRecordDelay().
                    answerMultiStatusLayout.show(
                        AnswerState.TimedTips(
                            if (null != question.content && null != question.content?.parts) question.content?.parts!!.size * perPartDuration else getRecordDelay(),
                            it.statusMsg
                        ) {
                            answerMultiStatusLayout.show(AnswerState.Idle)
                            timeMachine.nextStatus()
                        }
                    )
                }
        }
        timeMachine
            .buildBlockStatus("提交答案") {
                // This status never calls nextStatus, so the chain ends here.
                saveAllAnswers()
            }.startFromFirst()
    }

    override fun buildQuestion(questionRemote: QuestionBean): DialogueMcqpQuestionVo {
        return DialogueMcqpQuestionVo(questionRemote)
    }

    override fun buildAnswer(questionRemote: QuestionBean): DialogueMcqpAnswerVo {
        // The answer is keyed by the question's id and filled in part by part through
        // assemblePartAnswers.
        return DialogueMcqpAnswerVo(questionRemote.id)
    }

    // Replaces the choice views with those of the given sub-question. index is its position among
    // subQuestions and feeds the displayed numbering.
    private fun showQuestion(question: QuestionBean, index: Int) {
        rootChoiceTextLayout.removeAllViews()
        choiceLayouts.clear()
        // Scrolls to the top so a new sub-question does not open at the last scroll position.
        nestedScrollView.fullScroll(View.FOCUS_UP)
        // Every part is first stored with option -1, so it has an answer entry even if the user
        // never taps an option.
        question.content?.parts?.forEachIndexed { partIndex, part ->
            assemblePartAnswers(
                question.id,
                arrayOf(
                    PartAnswerRealm(
                        part.id,
                        OptionAnswerRealm(
                            -1
                        )
                    )
                ),
                false
            )
            // Adds a 1 dp divider before every part except the first, so dividers appear only
            // between parts.
            if (partIndex != 0) {
                val params = LinearLayoutCompat.LayoutParams(
                    LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                    1.dpToPx()
                ).apply {
                    marginStart = 24.dpToPx()
                    marginEnd = 24.dpToPx()
                    topMargin = 32.dpToPx()
                    bottomMargin = 32.dpToPx()
                }
                rootChoiceTextLayout.addView(View(context).apply {
                    setBackgroundColor(Color.parseColor("#C3CAC9"))
                }, params)
            }
            // The correct index is the last option marked checked. It stays 0 if no option is
            // checked.
            var answer = 0
            part.textOptionsPart?.options?.forEachIndexed { index, option ->
                if (option.checked) {
                    answer = index
                }
            }
            rootChoiceTextLayout.addView(
                SingleChoiceTextLayout(_mActivity).apply {
                    // Displayed number is index * 3 + partIndex + 5. For example, sub-question 1,
                    // part 2 gives 3 + 2 + 5 = 10, and the first part of the first sub-question is
                    // 5.
                    showWithStatus(index * 3 + partIndex + 6 - 1,
                        part.textOptionsPart?.ask?.text!!,
                        part.textOptionsPart!!.options?.map { it.text } ?: listOf<String>(),
                        part.textOptionsPart!!.options?.map { it.optionStatus } ?: listOf<Int>(),
                        false) { selectIndex ->
                        // 修改部分评阅状态
                        part.textOptionsPart!!.options?.forEach {
                            it.optionStatus = 0
                        }
                        // A match sets the part and the chosen option to status 1; a miss sets
                        // both to 2.
                        if (selectIndex == answer) {
                            part.answerStatus = 1
                            // 修改选项皮肤
                            part.textOptionsPart!!.options?.get(selectIndex)?.optionStatus = 1
                        } else {
                            part.answerStatus = 2
                            // 修改选项皮肤
                            part.textOptionsPart!!.options?.get(selectIndex)?.optionStatus = 2
                        }
                        // Overwrites this part's -1 placeholder with the chosen index. A later tap
                        // overwrites it again.
                        assemblePartAnswers(
                            question.id,
                            arrayOf(
                                PartAnswerRealm(
                                    part.id,
                                    OptionAnswerRealm(
                                        selectIndex
                                    )
                                )
                            ),
                            false
                        )
                    }
                },
                LinearLayoutCompat.LayoutParams(
                    LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                    LinearLayoutCompat.LayoutParams.WRAP_CONTENT
                )
            )
            // The view just added is the last child, so it is read back from there and kept in
            // choiceLayouts.
            choiceLayouts.add(rootChoiceTextLayout.getChildAt(rootChoiceTextLayout.childCount - 1) as SingleChoiceTextLayout)
        }

    }

    // Only calls through to the parent; there is no extra cleanup here.
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
