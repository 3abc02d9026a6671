/*
 * Runs a timed listen-and-choose question screen. It fills the inherited statusList with ordered
 * status steps: two guide steps, then for each sub-question an optional intro, a preparation step,
 * the original audio played twice, and an answer window, followed by a closing status 8 step and
 * the end step. initView attaches an AnswerStatusListener built around this fragment and hides the
 * choice widgets before the steps are built. showSubQuestion takes a sub-question index, fills the
 * two single-choice layouts from its first two parts, and saves each tap through
 * assemblePartAnswers under that sub-question's id.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.beijing.dialogue_mcqp

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.liulishuo.kion.R
import com.liulishuo.kion.ViewIds
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.customview.EAudioAnswerStatusView.StatusFlow
import com.liulishuo.kion.customview.question.SingleChoiceTextLayout
import com.liulishuo.kion.data.local.assignment.guide.GuideEnum
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.db.entity.OptionAnswerRealm
import com.liulishuo.kion.db.entity.PartAnswerRealm
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.BaseSimulationQuestionFragment
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.beijing.dialogue_mcqp.model.DialogueMcqpAnswerModel
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.beijing.dialogue_mcqp.model.DialogueMcqpQuestion
import kotlin.collections.getOrNull

class DialogueMcqpQuestionFragment : BaseSimulationQuestionFragment<DialogueMcqpQuestion, DialogueMcqpAnswerModel>() {
    /**
     * Preparation time in milliseconds (10 s), used for each sub-question's status 4 step.
     */
    private val prepDuration = 10000L
    /**
     * Answer window in milliseconds (10 s), used for each sub-question's status 8 step.
     */
    private val answerDuration = 10_000L

    /**
     * Created with a reference to this fragment and registered on answerStatusView in initView.
     */
    private val statusListener: AnswerStatusListener = AnswerStatusListener(this)

    /**
     * An out-of-range index returns without changing the screen. If the sub-question has no first
     * part, nothing is shown, including the second part, because that block sits inside the first
     * part's let. The option lists are rebuilt on every call.
     */
    internal fun showSubQuestion(index: Int) {
        val firstPartOptions = ArrayList<String>()
        val subQuestion = questionVo.subQuestions.getOrNull(index) ?: return
        subQuestion.content?.parts?.getOrNull(0)?.let { part ->
            val ask = part.textOptionsPart?.ask?.text ?: ""
            part.textOptionsPart?.options?.forEach {
                firstPartOptions.add(it.text)
            }
            // This uses a safe call, while the next line uses requireView, which throws if the
            // fragment's view is already gone.
            view?.findViewById<View>(ViewIds.id.line)?.isVisible = true
            requireView().findViewById<SingleChoiceTextLayout>(ViewIds.id.choiceTextLayout1)
                .show(part.indexInQuestions, ask, firstPartOptions) { selected ->
                    umsAction(UmsAction.CLICK_SELECT_ANSWER,
                        "subquestion_id" to subQuestion.id, "subquestion_index" to index.toString(),
                        "question_part_id" to part.id, "question_part_index" to part.indexInQuestions.toString(),
                        "select_index" to selected.toString(), "answer_index" to selected.toString())
                    // Each tap stores one PartAnswerRealm for this part only, holding the selected
                    // index. A choice in each layout is therefore a separate call for the same
                    // sub-question id.
                    assemblePartAnswers(subQuestion.id,
                        arrayOf(
                            PartAnswerRealm(
                                part.id,
                                optionAnswer = OptionAnswerRealm(selected)
                            )
                        ), false
                    )
                }
            val secondPartOptions = ArrayList<String>()
            // If there is no second part, choiceTextLayout2 is not touched here, so it keeps
            // whatever state it had before.
            val part2 = subQuestion.content?.parts?.getOrNull(1)
            part2?.let { part ->
                val ask2 = part.textOptionsPart?.ask?.text ?: ""
                part.textOptionsPart?.options?.forEach { option ->
                    secondPartOptions.add(option.text)
                }
                requireView().findViewById<SingleChoiceTextLayout>(ViewIds.id.choiceTextLayout2)
                    .show(part.indexInQuestions, ask2, secondPartOptions) { selected ->
                        umsAction(UmsAction.CLICK_SELECT_ANSWER,
                            "subquestion_id" to subQuestion.id, "subquestion_index" to index.toString(),
                            "question_part_id" to part.id, "question_part_index" to part.indexInQuestions.toString(),
                            "select_index" to selected.toString(), "answer_index" to selected.toString())
                        assemblePartAnswers(subQuestion.id,
                            arrayOf(
                                PartAnswerRealm(
                                    part.id,
                                    optionAnswer = OptionAnswerRealm(selected)
                                )
                            ), false
                        )
                    }
            }

        }
    }

    /**
     * Must run after questionVo is available. Worked count for two sub-questions: 2 guide steps,
     * plus 4 steps for each sub-question (8), plus the bare status 8 step and the end step, gives
     * 12 entries.
     */
    private fun buildStatusItems() {
        statusList.add(
            StatusFlow(
                3,
                getAudioDuration(GuideEnum.BeiJingTingHouXuanZe.audioUri.toString()),
                GuideEnum.BeiJingTingHouXuanZe.guideBottomTips,
                GuideEnum.BeiJingTingHouXuanZe.audioUri.toString(),
                null,
                GuideEnum.BeiJingTingHouXuanZe
            )
        )
        statusList.add(
            StatusFlow(
                3,
                getAudioDuration(GuideEnum.BeiJingTingHouXuanZeIntro.audioUri.toString()),
                GuideEnum.BeiJingTingHouXuanZeIntro.guideBottomTips,
                GuideEnum.BeiJingTingHouXuanZeIntro.audioUri.toString(),
                null,
                GuideEnum.BeiJingTingHouXuanZeIntro
            )
        )
        // Only indices 0 to 3 get an intro step. A fifth or later sub-question still gets its
        // preparation, audio and answer steps, but no intro.
        questionVo.subQuestions.forEachIndexed { index, subQuestion ->
            when(index) {
                0 -> {
                    statusList.add(
                        StatusFlow(
                            3,
                            getAudioDuration(GuideEnum.BeiJingTingHouXuanZeIntro1.audioUri.toString()),
                            GuideEnum.BeiJingTingHouXuanZeIntro1.guideBottomTips,
                            GuideEnum.BeiJingTingHouXuanZeIntro1.audioUri.toString(),
                            null,
                            GuideEnum.BeiJingTingHouXuanZeIntro1
                        )
                    )
                }
                1 -> {
                    statusList.add(
                        StatusFlow(
                            3,
                            getAudioDuration(GuideEnum.BeiJingTingHouXuanZeIntro2.audioUri.toString()),
                            GuideEnum.BeiJingTingHouXuanZeIntro2.guideBottomTips,
                            GuideEnum.BeiJingTingHouXuanZeIntro2.audioUri.toString(),
                            null,
                            GuideEnum.BeiJingTingHouXuanZeIntro2
                        )
                    )
                }
                2 -> {
                    statusList.add(
                        StatusFlow(
                            3,
                            getAudioDuration(GuideEnum.BeiJingTingHouXuanZeIntro3.audioUri.toString()),
                            GuideEnum.BeiJingTingHouXuanZeIntro3.guideBottomTips,
                            GuideEnum.BeiJingTingHouXuanZeIntro3.audioUri.toString(),
                            null,
                            GuideEnum.BeiJingTingHouXuanZeIntro3
                        )
                    )
                }
                3 -> {
                    statusList.add(
                        StatusFlow(
                            3,
                            getAudioDuration(GuideEnum.BeiJingTingHouXuanZeIntro4.audioUri.toString()),
                            GuideEnum.BeiJingTingHouXuanZeIntro4.guideBottomTips,
                            GuideEnum.BeiJingTingHouXuanZeIntro4.audioUri.toString(),
                            null,
                            GuideEnum.BeiJingTingHouXuanZeIntro4
                        )
                    )
                }
            }
            // This step shows only the tip text and has no audio, so its length is the fixed
            // prepDuration.
            statusList.add(StatusFlow(4, prepDuration, "阅题准备", "", ""))

            val audioId = subQuestion.content?.audioTextPictureQuestion?.audioId
            // The step length is derived from the audio id. For example, a 12000 ms clip gives a
            // step of 12000 * 2 + 1000 = 25000 ms.
            val audioDuration = getAudioDurationById(audioId)
            val url = getAudioUriString(audioId)
            // the original audio is played twice with a silence in between
            statusList.add(StatusFlow(5, audioDuration * 2 + 1000, "播放原声", getConcatUriString(url, getSilenceUriString(), url), ""))
            statusList.add(StatusFlow(8, answerDuration, "答题", "", ""))
        }
        // A bare status 8 step comes after the last sub-question's answer step and before
        // getStatusEnd().
        statusList.add(StatusFlow(8))
        statusList.add(getStatusEnd())

    }

    /**
     * Returns null once the view has been destroyed.
     */
    override fun getRootAnimatorView(): View? =
        view?.findViewById<ConstraintLayout>(ViewIds.id.rootStatusChangeLayout)

    override fun getUniqueLayoutId(): Int =
         R.layout.fragment_beijing_ting_hou_xuan_ze

    /**
     * The base submit handling runs first, and the submit click is logged after it.
     */
    override fun onSubmitClick() {
        super.onSubmitClick()
        umsAction(UmsAction.CLICK_SUBMIT_QUESTION)
    }

    /**
     * The status view is looked up and the listener attached before super.initView runs. The step
     * list is filled only after that and after the widgets are hidden.
     */
    override fun initView(savedInstanceState: Bundle?) {
        answerStatusView = requireView().findViewById(R.id.answerStatusView);
        (answerStatusView)?.addStatusCallBack(statusListener)
        super.initView(savedInstanceState)

        // All choice widgets and texts start hidden; showSubQuestion later makes the divider line
        // visible again.
        view?.findViewById<TextView>(ViewIds.id.tvIllustrate)?.isVisible = false
        view?.findViewById<TextView>(ViewIds.id.tvGuide)?.isVisible = false
        view?.findViewById<SingleChoiceTextLayout>(ViewIds.id.choiceTextLayout1)?.isVisible = false
        view?.findViewById<View>(ViewIds.id.line)?.isVisible = false
        view?.findViewById<SingleChoiceTextLayout>(ViewIds.id.choiceTextLayout2)?.isVisible = false

        // Appends to statusList. Calling this twice on the same list would repeat every step.
        buildStatusItems()
    }

    override fun umsInitPage(): UmsPage? {
        return UmsPage.PAGE_AUDIO_AND_CHOOSE_BEI_JING
    }

    /**
     * The view model of the question is built from the server bean through
     * DialogueMcqpQuestion.create.
     */
    override fun buildQuestion(questionRemote: QuestionBean): DialogueMcqpQuestion {
        return DialogueMcqpQuestion.create(questionRemote)
    }

    /**
     * The answer model starts empty and does not read questionRemote; answers are added later
     * through assemblePartAnswers.
     */
    override fun buildAnswer(questionRemote: QuestionBean): DialogueMcqpAnswerModel {
        return DialogueMcqpAnswerModel.create()
    }
}
