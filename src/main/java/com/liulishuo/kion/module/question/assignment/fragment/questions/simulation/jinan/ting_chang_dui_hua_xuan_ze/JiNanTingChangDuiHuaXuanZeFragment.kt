/*
 * Runs a timed listening-dialogue question with several choice parts. initView shows the guide
 * texts, hides the question list and fills it with one SingleChoiceTextLayout per question part.
 * It then registers StatusChangeListener and builds the status flow. The flow is a guide stage
 * (status 3), the dialogue played after a beep (status 5), and for each part its question audio
 * (5) followed by an answer window (8). Picking an option logs a UMS event and records that part's
 * answer through assemblePartAnswers. buildQuestion and buildAnswer turn a QuestionBean into the
 * content and answer models the base class works with.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.jinan.ting_chang_dui_hua_xuan_ze

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout

import com.liulishuo.kion.R
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.base.view.dpToPx
import com.liulishuo.kion.customview.EAudioAnswerStatusView
import com.liulishuo.kion.customview.question.SingleChoiceTextLayout
import com.liulishuo.kion.data.local.assignment.guide.GuideEnum
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.db.entity.OptionAnswerRealm
import com.liulishuo.kion.db.entity.PartAnswerRealm
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.base.BaseSimulationFragment
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.jinan.ting_chang_dui_hua_xuan_ze.model.ListenDialogueAnswer
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.jinan.ting_chang_dui_hua_xuan_ze.model.ListenDialogueContent

class JiNanTingChangDuiHuaXuanZeFragment :
    BaseSimulationFragment<ListenDialogueContent, ListenDialogueAnswer>() {
    /**
     * Holds this fragment; initView registers it on answerStatusView so stage changes toggle the
     * guide texts and the question list.
     */
    private val statusChangeListener = StatusChangeListener(this)

    //答题倒计时时长
    private val answerTimeMillis = 5000L

    /**
     * Clears statusList first, so each call replaces the flow. Stages are appended in sequence.
     * With two parts the list holds eight entries: guide, dialogue, part 1 audio, answer, part 2
     * audio, answer, the zero-length answer stage and the end status.
     */
    private fun buildStatusFlow() {
        statusList.clear()

        //引导文本说明
        val guideLanguageAudioUri = GuideEnum.JiNanTingChangDuiHuaXuanZeIntro.audioUri.toString()
        // The guide stage lasts the intro audio's duration plus delayMillis, and it carries the
        // GuideEnum entry as its last argument.
        statusList.add(
            EAudioAnswerStatusView.StatusFlow(
                3,
                getAudioDuration(guideLanguageAudioUri) + delayMillis,
                GuideEnum.JiNanTingChangDuiHuaXuanZeIntro.guideBottomTips,
                guideLanguageAudioUri,
                null,
                GuideEnum.JiNanTingChangDuiHuaXuanZeIntro
            )
        )

        //播放原声
        val audioId = questionVo.audioTextPictureQuestionContent.audioId
        val audioUri = getAudioUriString(audioId)
        val audioDuration = getAudioDurationById(audioId) + delayMillis
        // The URI concatenates the beep, the dialogue, a silence and the dialogue again, so the
        // dialogue is heard twice in this stage.
        statusList.add(
            EAudioAnswerStatusView.StatusFlow(
                5,
                getDiDuration() + audioDuration,
                "播放原声", getConcatUriString(
                    *arrayOf(
                        getDiUri().toString(),
                        audioUri,
                        getSilenceUriString(),
                        audioUri
                    )
                ),
                null,
                questionVo
            )
        )
        //逐条播放
        questionVo.questionParts.forEachIndexed { index, questionPart ->
            val questionBodyAudioId = questionPart.textOptionsPart?.ask?.audioId
            // The safe-call chain yields a null audio id when a part has no textOptionsPart or
            // ask, and that null id is passed on unchanged.
            val questionBodyAudioUri = getAudioUriString(questionBodyAudioId)
            val questionBodyDuration = getAudioDurationById(questionBodyAudioId) + delayMillis
            val questionBodyContent = "播放原声"
            // Unlike the dialogue stage, this stage's last argument is the part's index rather
            // than questionVo.
            statusList.add(
                EAudioAnswerStatusView.StatusFlow(
                    5,
                    getDiDuration() + questionBodyDuration,
                    questionBodyContent, getConcatUriString(
                        *arrayOf(
                            getDiUri().toString(),
                            questionBodyAudioUri,
                            getSilenceUriString(),
                            questionBodyAudioUri
                        )
                    ),
                    null,
                    index
                )
            )
            //答题倒计时
            statusList.add(
                EAudioAnswerStatusView.StatusFlow(
                    8,
                    answerTimeMillis, "答题"
                )
            )
        }
        //零时长的答题状态
        statusList.add(EAudioAnswerStatusView.StatusFlow(8, 0L))
        // The end status is always appended last, after the zero-length answer stage.
        statusList.add(getStatusEnd())
    }

    override fun onSubmitClick() {
        super.onSubmitClick()
        // The event is logged only after the base submit handling has run.
        umsAction(UmsAction.CLICK_SUBMIT_QUESTION)
    }

    override fun checkValidQuestion(): Pair<Boolean, Throwable?> {
        //这里需要判空
        questionVo.questionParts.forEach {
            // The loop exists only for these non-null assertions. A part without textOptionsPart
            // or options throws NullPointerException here, before the base check runs.
            val options = it.textOptionsPart!!.options!!
        }

        return super.checkValidQuestion()
    }


    override fun initView(savedInstanceState: Bundle?) {
        // The base setup runs first, so questionVo and answerStatusView are available to the code
        // below.
        super.initView(savedInstanceState)
        //引导提示
        requireView().findViewById<TextView>(R.id.tvIntroduce)?.visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvGuide)?.visibility = View.VISIBLE
        //题目列表
        val rootChoiceTextLayout =
            requireView().findViewById<LinearLayoutCompat>(R.id.rootChoiceTextLayout)
        // The list stays hidden during the guide stage; StatusChangeListener makes it visible when
        // a status-5 stage starts.
        rootChoiceTextLayout.visibility = View.GONE
        // 32dp is converted to pixels once and reused for every item after the first.
        val topMarginPx = dpToPx(32)
        questionVo.questionParts.forEachIndexed { index, questionPart ->
            val singleChoiceTextLayout = SingleChoiceTextLayout(_mActivity)
            val options = questionPart.textOptionsPart?.options
            // The part's indexInAssignment serves as its number and the title is an empty string.
            // If options is null, the choice list is shown empty instead of failing.
            singleChoiceTextLayout.show(questionPart.indexInAssignment, "",
                options?.map { it.text } ?: emptyList(),
                { selectedIndex ->
                    umsAction(
                        UmsAction.CLICK_SELECT_ANSWER,
                        Pair("question_part_id", questionPart.id),
                        Pair("question_part_index", questionPart.indexInQuestions.toString()),
                        Pair("select_index", selectedIndex.toString()),
                        Pair("answer_index", selectedIndex.toString()),
                    )
                    // Each pick stores a single PartAnswerRealm for this part, holding the
                    // selected option index.
                    assemblePartAnswers(
                        answerVo.questionId,
                        arrayOf(
                            PartAnswerRealm(
                                questionPart.id,
                                OptionAnswerRealm(selectedIndex)
                            )
                        ),
                        false
                    )
                })
            val layoutParams = LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT
            )
            // With three parts, only the second and third views get the 32dp top margin.
            if (index != 0) {
                layoutParams.setMargins(0, topMarginPx, 0, 0)
            }
            rootChoiceTextLayout.addView(singleChoiceTextLayout, layoutParams)
        }
        // If answerStatusView is null, no listener is attached and the views are never toggled.
        // The listener is registered before the flow is built.
        answerStatusView?.addStatusCallBack(statusChangeListener)
        buildStatusFlow()
    }

    override fun umsInitPage() =
        UmsPage.PAGE_JI_NAN_CHANG_DUI_HUA_XUAN_ZE

    /**
     * Returns null when the fragment has no view.
     */
    override fun getRootAnimatorView(): View? =
        view?.findViewById<ConstraintLayout>(R.id.rootStatusChangeLayout)

    override fun buildAnswer(questionRemote: QuestionBean): ListenDialogueAnswer {
        return ListenDialogueAnswer(
            questionId = questionRemote.id
        )
    }

    /**
     * The !! operators throw if content, audioTextPictureQuestion or parts is missing, so such a
     * question fails while it is being built.
     */
    override fun buildQuestion(questionRemote: QuestionBean) =
        ListenDialogueContent(
            audioTextPictureQuestionContent = questionRemote.content!!.audioTextPictureQuestion!!,
            questionParts = questionRemote.content!!.parts!!
        )

    override fun getUniqueLayoutId() = R.layout.fragment_ji_nan_ting_chang_dui_hua_xuan_ze
}
