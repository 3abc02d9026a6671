/*
 * Runs a timed listening-and-choice quiz as a chain of states on timeMachine, where each state's
 * TimedTips countdown calls nextStatus to move on. The chain is an intro narration, then for each
 * sub-question a preparation step that shows image or text choices, a step that plays the question
 * clip, and answering steps. A final step submits the answers. Taps on choices go through
 * saveAnswer keyed by sub-question id. checkValidQuestion and initTimeStatus both depend on every
 * sub-question having content parts.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.paper.jiangsu

import android.net.Uri
import android.os.Bundle
import android.view.View
import com.liulishuo.kion.R
import com.liulishuo.kion.customview.question.answer.AnswerState
import com.liulishuo.kion.data.local.assignment.guide.GuideEnum
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.db.entity.OptionAnswerRealm
import com.liulishuo.kion.db.entity.PartAnswerRealm
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.jiangsu.ting_dui_hua.vo.JiangSuTingDuiHuaAnswerVo
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.jiangsu.ting_dui_hua.vo.JiangSuTingDuiHuaQuestionVo
import com.liulishuo.kion.module.question.base.booster.paper.BaseRecordAnswerFragment
import kotlinx.android.synthetic.main.fragment_booster_paper_jiangsu_group_listen_and_mcpt.*

class JiangsuGroupListenAndMcptBoosterPaperQuestionFragment :
    BaseRecordAnswerFragment<JiangSuTingDuiHuaQuestionVo, JiangSuTingDuiHuaAnswerVo>() {

    // Returned as algorithmTimeout, which sets the preparation countdown: 5000 ms, or 5 seconds,
    // before the clip step starts.
    private val mainDelayMillis = 5000L

    // Returned as scoreTimeout, which is the length of each answering countdown.
    private val secondaryDelayMillis = 5000L

    // The !! dereferences throw a NullPointerException at the first sub-question missing content
    // or parts, before the base check runs; initTimeStatus reads the same fields with !! later.
    override fun checkValidQuestion(): Pair<Boolean, Throwable?> {
        // Every sub-question must carry content with parts
        questionVo.subQuestions.forEach { subQuestion ->
            subQuestion.content!!.parts!!
        }
        return super.checkValidQuestion()
    }

    override val algorithmTimeout get() = mainDelayMillis

    override val scoreTimeout get() = secondaryDelayMillis

    // Starts with the intro and guide text visible and both choice layouts hidden, until a
    // preparation step picks one of them.
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        tvIntroduce?.apply {
            visibility = View.VISIBLE
        }
        tvGuide?.apply {
            visibility = View.VISIBLE
        }
        choiceTextLayout?.apply {
            visibility = View.GONE
        }
        choiceImageLayout?.apply {
            visibility = View.GONE
        }
    }

    // The order of the buildBlockStatus calls is the play order. With two sub-questions of one
    // part each, that gives intro, prep, clip, answer, prep, clip, answer and submit: eight
    // states.
    override fun initTimeStatus() {

        //说明
        timeMachine
            .clearStatus()
            // 题目
            .buildBlockStatus("题目") {
                tvIntroduce.apply {
                    visibility = View.VISIBLE
                }
                tvGuide.apply {
                    visibility = View.VISIBLE
                }
                choiceTextLayout?.apply {
                    visibility = View.GONE
                }
                choiceImageLayout?.apply {
                    visibility = View.GONE
                }
                // The countdown length is the intro audio's duration, so the next state begins
                // after the narration's length has elapsed.
                answerMultiStatusLayout.show(
                    AnswerState.TimedTips(
                        getAudioDuration(GuideEnum.JiangSuTingDuiHuaIntro.audioUri.toString()),
                        it.statusMsg
                    ) { timeMachine.nextStatus() }
                )
                playAudio(GuideEnum.JiangSuTingDuiHuaIntro.audioUri)
            }

        for (subQuestion in questionVo.subQuestions) {

            timeMachine
            // 阅读准备
                .buildBlockStatus("阅题准备") {
                    // Hiding the guide, showing the choices and starting the countdown all happen
                    // inside the callback given to playAudio, so they wait on that call.
                    playAudio(getDiUri()) {

                        tvIntroduce.apply {
                            visibility = View.GONE
                        }
                        tvGuide.apply {
                            visibility = View.GONE
                        }

                        // Only the first part's options are put on screen, and its id is the one
                        // saved.
                        val part = subQuestion.content!!.parts!![0]
                        // Saves option -1 before any tap, so the sub-question already has an
                        // entry; a tap later saves again under the same sub-question id with the
                        // tapped index.
                        saveAnswer(subQuestion.id, PartAnswerRealm(part.id, OptionAnswerRealm(-1)))

                        // A "pictureOptionsPart" type uses the image layout. Any other value,
                        // including null, takes the text branch, which needs textOptionsPart, its
                        // ask text and its options to be non-null.
                        when (part.type) {
                            "pictureOptionsPart" -> {
                                choiceTextLayout?.apply {
                                    visibility = View.GONE
                                }
                                choiceImageLayout?.apply {
                                    visibility = View.VISIBLE
                                }
                                choiceImageLayout.show(
                                    part.indexInAssignment,
                                    part.pictureOptionsPart?.ask?.text!!,
                                    part.pictureOptionsPart!!.options.map {
                                        // Resolves each option's pictureId to a path that the
                                        // image layout can load.
                                        getPicturePath(it.pictureId)
                                    }) {
                                    saveAnswer(
                                        subQuestion.id,
                                        PartAnswerRealm(part.id, OptionAnswerRealm(it))
                                    )
                                }
                            }
                            else -> {
                                choiceImageLayout?.apply {
                                    visibility = View.GONE
                                }
                                choiceTextLayout?.apply {
                                    visibility = View.VISIBLE
                                }
                                choiceTextLayout.show(
                                    part.indexInAssignment,
                                    part.textOptionsPart?.ask?.text!!,
                                    part.textOptionsPart!!.options!!.map { it.text }) {
                                    saveAnswer(
                                        subQuestion.id,
                                        PartAnswerRealm(part.id, OptionAnswerRealm(it))
                                    )
                                }
                            }
                        }

                        answerMultiStatusLayout.show(
                            AnswerState.TimedTips(
                                algorithmTimeout,
                                it.statusMsg
                            ) { timeMachine.nextStatus() }
                        )
                    }
                }
                // 播放原声
                .buildBlockStatus("播放原声") {
                    //原声
                    val pictureAudioUri = subQuestion.content?.audioTextPictureQuestion?.audioId
                    // audioId can be null here because of the safe calls above, and it is passed
                    // on unchanged to both lookups.
                    val uri = getAudioUriString(pictureAudioUri)
                    val duration = getAudioDurationById(pictureAudioUri)
                    // The countdown follows this clip's duration.
                    playAudio(Uri.parse(uri))
                    answerMultiStatusLayout.show(
                        AnswerState.TimedTips(
                            duration,
                            it.statusMsg
                        ) { timeMachine.nextStatus() }
                    )

                }

            // Adds one answering state for each part. With 3 parts, that is three back-to-back
            // scoreTimeout countdowns, or 15 seconds in all.
            repeat(subQuestion.content!!.parts!!.size) {
                timeMachine.buildBlockStatus("答题") {
                    answerMultiStatusLayout.show(
                        AnswerState.TimedTips(
                            scoreTimeout,
                            it.statusMsg
                        ) { timeMachine.nextStatus() }
                    )
                }
            }

        }

        //提交答案
        timeMachine.buildBlockStatus("提交答案") {
            // Reached only after the last sub-question's final answering countdown has advanced.
            submitAnswers()
        }
    }

    override fun buildAnswer(questionRemote: QuestionBean): JiangSuTingDuiHuaAnswerVo {
        // The answer object starts with only the question id, and choices are recorded afterwards
        // through saveAnswer.
        return JiangSuTingDuiHuaAnswerVo(questionRemote.id)
    }

    override fun buildQuestion(questionRemote: QuestionBean): JiangSuTingDuiHuaQuestionVo {
        // Throws if the server bean has no subQuestions, so a question without them cannot be
        // built.
        return JiangSuTingDuiHuaQuestionVo(questionRemote.subQuestions!!)
    }

    override fun getUniqueLayoutId() =
        R.layout.fragment_booster_paper_jiangsu_group_listen_and_mcpt
}
