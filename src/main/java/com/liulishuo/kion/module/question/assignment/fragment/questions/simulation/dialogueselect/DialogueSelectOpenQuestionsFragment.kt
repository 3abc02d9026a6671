/*
 * Builds a timed sequence of steps for a dialogue question made of sub-questions and hands it to
 * the inherited statusList, which EAudioAnswerStatusView plays through. initView hides the guide
 * texts and the info panel, registers a DialogueStatusListener on the status view and then builds
 * the list. As each step starts, the listener reads the step's status code and extra and calls
 * back through the companion helpers to show a sub-question's or a part's prompts. The steps run
 * as: two guide steps; then for each sub-question an optional guide, a reading step and the
 * sub-question audio; then for each part its prompt audio and four recording steps; and last two
 * end steps.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.dialogueselect

import android.os.Bundle
import android.view.View
import com.liulishuo.kion.R
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.customview.EAudioAnswerStatusView
import com.liulishuo.kion.data.local.assignment.guide.GuideEnum
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.data.server.assignment.question.QuestionPartBean
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.BaseSimulationQuestionFragment
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.guangzhou.dsoq.vo.DSOQAnswerVo
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.guangzhou.dsoq.vo.DSOQQuestionVo
import com.liulishuo.kion.module.question.base.check.vo.CommonAlgoVo
import kotlinx.android.synthetic.main.fragment_dialogue_select_open_questions_v2.*

class DialogueSelectOpenQuestionsFragment :
    BaseSimulationQuestionFragment<DSOQQuestionVo, DSOQAnswerVo>() {

    override fun getUniqueLayoutId(): Int = R.layout.fragment_dialogue_select_open_questions_v2

    //阅题准备预留10s
    private val readingPrepDuration = 10 * 1000L

    //每次评分预留8s
    private val scoreDuration = 8 * 1000L

    // Holds a reference to this fragment so it can change its views; it is registered in initView.
    private val statusListener = DialogueStatusListener(this)

    // Each !! throws a NullPointerException if any sub-question lacks content, parts, an audio
    // part, score metadata or refScorePoints, so the error comes from here rather than from
    // buildItemList. Only when every part passes does it defer to the base check.
    override fun checkValidQuestion(): Pair<Boolean, Throwable?> {
        for (subQuestion in questionVo.subQuestions) {
            for (part in subQuestion.content!!.parts!!) {
                val algoVo = part.audioPart!!.algorithmScoreMetadata!!.scoreMeta!!
                val refScorePoints = algoVo.refScorePoints!!
            }
        }
        return super.checkValidQuestion()
    }

    // The three views start hidden; the listener and the show helpers make them visible again as
    // steps begin. The listener is added before buildItemList fills statusList.
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        tvIllustrate?.visibility = View.GONE
        tvGuide?.visibility = View.GONE
        listenAndAnswerInfoFrameLayout?.visibility = View.GONE
        answerStatusView?.addStatusCallBack(statusListener)
        buildItemList()
    }

    // getOrNull makes an out-of-range index do nothing; for example, index 2 with only two
    // sub-questions shows nothing.
    private fun loadSubQuestion(index: Int) {
        val subQuestion = questionVo.subQuestions.getOrNull(index)
        if (subQuestion != null) {
            showSubQuestion(subQuestion)
        }
    }

    // Shows the first two parts together. A missing part passes nulls, and the number shown is
    // part 0's indexInQuestions plus one (0 becomes 1), or 0 if that part is missing. assets!!
    // throws if the assignment has no assets.
    private fun showSubQuestion(subQuestion: QuestionBean) {
        val part = subQuestion.content?.parts?.getOrNull(0)
        val part1 = subQuestion.content?.parts?.getOrNull(1)
        listenAndAnswerInfoFrameLayout.visibility = View.VISIBLE
        listenAndAnswerInfoFrameLayout
            .showTwoQuestions(
                part?.indexInQuestions?.plus(1) ?: 0,
                getAudioText(part?.audioPart?.ask?.audioId, getAssignmentContent().assets!!),
                part?.audioPart?.ask?.text,
                getAudioText(part1?.audioPart?.ask?.audioId, getAssignmentContent().assets!!),
                part1?.audioPart?.ask?.text
            )
    }

    // Shows a single part's prompt, passing indexInQuestions unchanged; assets!! throws as in
    // showSubQuestion.
    private fun showPartInfo(part: QuestionPartBean) {
        listenAndAnswerInfoFrameLayout.visibility = View.VISIBLE
        listenAndAnswerInfoFrameLayout
            .showOneQuestion(
                part.indexInQuestions,
                getAudioText(part.audioPart?.ask?.audioId, getAssignmentContent().assets!!),
                part.audioPart?.ask?.text
            )
    }

    // Clearing first keeps a rebuild from appending a second copy. In each StatusFlow the first
    // argument is the status code the listener switches on (3 guide, 4 reading, 5 audio), and the
    // last is the extra it reads. For example, two sub-questions with two parts each give 2 + 2 ×
    // (3 + 2 × 5) + 2 = 30 steps.
    private fun buildItemList() {
        statusList.clear()
        //引导语
        statusList.add(
            EAudioAnswerStatusView.StatusFlow(
                3,
                getAudioDuration(GuideEnum.DialogueSelectOpenQuestionsFirst.audioUri.toString()),
                GuideEnum.DialogueSelectOpenQuestionsFirst.guideBottomTips,
                GuideEnum.DialogueSelectOpenQuestionsFirst.audioUri.toString(),
                null,
                1
            )
        )

        // The Int extra 2 makes the listener show the second guide text in tvGuide.
        statusList.add(
            EAudioAnswerStatusView.StatusFlow(
                3,
                getAudioDuration(GuideEnum.DialogueSelectOpenQuestionsSecond.audioUri.toString()),
                GuideEnum.DialogueSelectOpenQuestionsSecond.guideBottomTips,
                GuideEnum.DialogueSelectOpenQuestionsSecond.audioUri.toString(),
                null,
                2
            )
        )

        // index selects the guide step for each sub-question: only the first three get one, and a
        // fourth or later sub-question starts directly with its reading step.
        var index = 0
        for (subQuestion in questionVo.subQuestions) {
            // Extra 3 makes the listener load sub-question 0 into the info panel when this guide
            // starts.
            if (index == 0) {
                statusList.add(
                    EAudioAnswerStatusView.StatusFlow(
                        3,
                        getAudioDuration(GuideEnum.DialogueSelectOpenQuestionsThird.audioUri.toString()),
                        GuideEnum.DialogueSelectOpenQuestionsThird.guideBottomTips,
                        GuideEnum.DialogueSelectOpenQuestionsThird.audioUri.toString(),
                        null,
                        3
                    )
                )
            } else if (index == 1) {
                // Extra 4 makes the listener load sub-question 1.
                statusList.add(
                    EAudioAnswerStatusView.StatusFlow(
                        3,
                        getAudioDuration(GuideEnum.DialogueSelectOpenQuestionsFourth.audioUri.toString()),
                        GuideEnum.DialogueSelectOpenQuestionsFourth.guideBottomTips,
                        GuideEnum.DialogueSelectOpenQuestionsFourth.audioUri.toString(),
                        null,
                        4
                    )
                )
            } else if (index == 2) {
                // Extra 5 makes the listener load sub-question 2.
                statusList.add(
                    EAudioAnswerStatusView.StatusFlow(
                        3,
                        getAudioDuration(GuideEnum.DialogueSelectOpenQuestionsFifth.audioUri.toString()),
                        GuideEnum.DialogueSelectOpenQuestionsFifth.guideBottomTips,
                        GuideEnum.DialogueSelectOpenQuestionsFifth.audioUri.toString(),
                        null,
                        5
                    )
                )
            }
            //阅题准备
            statusList.add(
                EAudioAnswerStatusView.StatusFlow(//每题统一10秒阅题准备
                    4,
                    readingPrepDuration,
                    "阅题准备",
                    "",
                    "",
                    subQuestion
                )
            )
            //播放原声
            val questionOfficialAudioUri = getAudioUriString(subQuestion.content?.audioTextPictureQuestion?.audioId)
            // The step lasts twice the clip length plus 1 000 ms, because the clip is played, then
            // a silence, then the clip again. For example, a 5 000 ms clip gives 11 000 ms.
            val questionOfficialDuration = getAudioDurationById(subQuestion.content?.audioTextPictureQuestion?.audioId)

            // Its extra is an empty string, not a part, so the listener only hides the guide texts
            // for this step and leaves the panel showing the sub-question.
            statusList.add(
                EAudioAnswerStatusView.StatusFlow(
                    5,
                    questionOfficialDuration * 2 + 1 * 1000,
                    "播放原声",
                    getConcatUriString(
                        questionOfficialAudioUri,
                        getSilenceUriString(),
                        questionOfficialAudioUri
                    ),
                    "",
                    ""
                )
            )

            // If parts is null, the sub-question gets no prompt or recording steps.
            subQuestion.content?.parts?.forEach { part ->
                val partAudioUri = getAudioUriString(part.audioPart?.ask?.audioId)
                val partAudioDuration = getAudioDurationById(part.audioPart?.ask?.audioId)
                // The part is the extra here, so the listener shows that part's prompt alone when
                // its audio starts. The duration is worked out the same way as for the
                // sub-question audio.
                statusList.add(
                    EAudioAnswerStatusView.StatusFlow(
                        5,
                        partAudioDuration * 2 + 1 * 1000,
                        "播放原声",
                        getConcatUriString(
                            partAudioUri,
                            getSilenceUriString(),
                            partAudioUri
                        ),
                        "",
                        part
                    )
                )

                //开始点击录音
                statusList.add(getStatusStartRecord())
                //录音中
                statusList.add(
                    getStatusRecording(
                        scoreDuration, CommonAlgoVo(
                            subQuestion.id,
                            part.id,
                            part.audioPart?.algorithmScoreMetadata?.scoreMeta!!
                        ),
                        part
                    )
                )
                //停止录音
                statusList.add(getStatusStopRecord())
                //录音结果处理中
                statusList.add(getStatusRecordBlock())
            }
            // This counter only selects the guide step above; it plays no other part in the list.
            index++
        }
        statusList.add(getStatusEnd())
        statusList.add(getStatusEnd())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun umsInitPage(): UmsPage? =
        UmsPage.PAGE_DIALOGUE_SELECT_OPEN_QUESTIONS_GUANG_ZHOU

    companion object {
        /**
         * A companion object can call the private loadSubQuestion and showPartInfo, which is how
         * DialogueStatusListener reaches them.
         */
        fun loadSubQuestionAt(
            fragment: DialogueSelectOpenQuestionsFragment,
            index: Int
        ) {
            fragment.loadSubQuestion(index)
        }

        fun showPartInfoFrom(
            fragment: DialogueSelectOpenQuestionsFragment,
            questionPartBean: QuestionPartBean
        ) {
            fragment.showPartInfo(questionPartBean)
        }
    }

    // subQuestions!! throws if the remote question has no sub-questions.
    override fun buildQuestion(questionRemote: QuestionBean): DSOQQuestionVo = DSOQQuestionVo(
        subQuestions = questionRemote.subQuestions!!
    )

    override fun buildAnswer(questionRemote: QuestionBean): DSOQAnswerVo = DSOQAnswerVo()
}
