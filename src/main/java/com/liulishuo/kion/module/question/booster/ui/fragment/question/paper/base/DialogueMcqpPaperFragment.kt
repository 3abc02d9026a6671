/*
 * Runs a listen-then-choose dialogue paper as a scripted sequence of timed steps and records the
 * options the user picks. The base class gets the question and answer models from buildQuestion
 * and buildAnswer. initTimeStatus then chains blocks onto timeMachine in this order: a question
 * block, an intro block, then guide, prepare, original-audio and answer blocks for each
 * sub-question, and finally an end block that submits. Each block stops lingoAudioPlayer, hides
 * what the previous step showed, plays its own audio and calls showTips with the step length. The
 * guide block for a sub-question calls bindSubQuestion, which fills the two choice layouts and
 * routes taps to trackEvent and saveAnswer.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.paper.base

import android.os.Bundle
import android.view.View
import com.liulishuo.kion.R
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.data.local.assignment.guide.GuideEnum
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.db.entity.OptionAnswerRealm
import com.liulishuo.kion.db.entity.PartAnswerRealm
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.beijing.dialogue_mcqp.model.DialogueMcqpAnswerModel
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.beijing.dialogue_mcqp.model.DialogueMcqpQuestion
import com.liulishuo.kion.module.question.base.booster.paper.BaseRecordAnswerFragment
import kotlinx.android.synthetic.main.fragment_base_booster_paper_dialogue_mcqp.*

open class DialogueMcqpPaperFragment : BaseRecordAnswerFragment<DialogueMcqpQuestion, DialogueMcqpAnswerModel>() {

    override fun buildQuestion(questionRemote: QuestionBean): DialogueMcqpQuestion {
        return DialogueMcqpQuestion.create(questionRemote)
    }

    // The answer model starts empty and questionRemote is not read here; answers are added later,
    // part by part, through saveAnswer in bindSubQuestion.
    override fun buildAnswer(questionRemote: QuestionBean): DialogueMcqpAnswerModel {
        return DialogueMcqpAnswerModel.create()
    }

    override fun getUniqueLayoutId(): Int {
        return R.layout.fragment_base_booster_paper_dialogue_mcqp
    }

    // Hides the instruction, guide, choice and divider views so that nothing from the paper is
    // visible before the first timed block shows its own views.
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        tvIllustrate?.visibility = View.GONE
        tvGuide?.visibility = View.GONE
        choiceTextLayout1?.visibility = View.GONE
        line?.visibility = View.GONE
        choiceTextLayout2?.visibility = View.GONE
    }

    // clearStatus drops any previously built blocks, so calling this again rebuilds the whole
    // sequence instead of appending to it.
    override fun initTimeStatus() {
        /**
         * 题目视作开始
         */
        timeMachine.clearStatus()
                .buildBlockStatus(getString(R.string.status_question)) {
                    //出题
                    tvIllustrate.visibility = View.GONE
                    tvGuide.visibility = View.GONE
                    choiceTextLayout1?.visibility = View.GONE
                    choiceTextLayout2?.visibility = View.GONE
                    line?.visibility = View.GONE
                    lingoAudioPlayer.stop()
                    tvIllustrate.visibility = View.VISIBLE
                    val illustrateGuide = GuideEnum.BeiJingTingHouXuanZe
                    playAudio(illustrateGuide.audioUri)
                    // The tip lasts as long as the guide audio, so the step moves on when the
                    // spoken instruction ends.
                    showTips(getAudioDuration(illustrateGuide.audioUri.toString()), it.statusMsg)
                }
                .buildBlockStatus(getString(R.string.status_question_intro)) {//题目介绍
                    lingoAudioPlayer.stop()
                    tvIllustrate.visibility = View.GONE
                    tvGuide.visibility = View.VISIBLE
                    choiceTextLayout1?.visibility = View.GONE
                    choiceTextLayout2?.visibility = View.GONE
                    line?.visibility = View.GONE
                    val illustrateGuide = GuideEnum.BeiJingTingHouXuanZeIntro
                    tvGuide.text = illustrateGuide.guideTips
                    playAudio(illustrateGuide.audioUri)
                    showTips(getAudioDuration(illustrateGuide.audioUri.toString()), it.statusMsg)
                }
        // With two sub-questions the chain holds 11 blocks: question, intro, then guide, prepare,
        // audio and answer twice, then end.
        for ((idx, subQuestion) in questionVo.subQuestions.withIndex()) {
            /**
             * 每道题 - 前奏
             */
            showIntroGuide(idx)
            timeMachine
                    .buildBlockStatus(getString(R.string.status_question_prepare)) {
                        tvIllustrate.visibility = View.GONE
                        tvGuide.visibility = View.GONE
                        lingoAudioPlayer.stop()
                        // The prepare step uses algorithmTimeout (10000) as its length instead of
                        // an audio duration.
                        showTips(algorithmTimeout, it.statusMsg)
                    }
                    .buildBlockStatus(getString(R.string.status_play_original_audio)) {//原音
                        tvIllustrate.visibility = View.GONE
                        tvGuide.visibility = View.GONE
                        lingoAudioPlayer.stop()
                        // This is null whenever content or audioTextPictureQuestion is missing,
                        // and it is passed on to playAudio and getAudioDurationById unchanged.
                        val audioId = subQuestion.content?.audioTextPictureQuestion?.audioId
                        // getter is called, its value is unused
                        getDiUri()
                        playAudio(audioId)
                        showTips(getAudioDurationById(audioId), it.statusMsg)
                    }
                    .buildBlockStatus(getString(R.string.status_answer_question)) {//回答
                        // The answer step plays no audio. It only runs for scoreTimeout, while the
                        // choice layouts bound during the guide step take input.
                        showTips(scoreTimeout, it.statusMsg)
                    }
        }
        timeMachine
                .buildBlockStatus(getString(R.string.status_end)) {
                    // Submission happens only when the chain reaches this final block, after every
                    // sub-question's answer step.
                    submitAnswers()
                }
    }

    // Adds the guide block for sub-question idx. This block is also the point where that
    // sub-question's options get bound to the screen.
    private fun showIntroGuide(idx: Int) {
        timeMachine.buildBlockStatus(getString(R.string.status_question_guide)) {
            lingoAudioPlayer.stop()
            tvIllustrate.visibility = View.GONE
            tvGuide.visibility = View.GONE
            choiceTextLayout1?.visibility = View.GONE
            choiceTextLayout2?.visibility = View.GONE
            line?.visibility = View.GONE

            // Index 0 maps to Intro1, 1 to Intro2 and 2 to Intro3, and every index from 3 upward
            // reuses Intro4.
            val intro = when (idx) {
                0 -> GuideEnum.BeiJingTingHouXuanZeIntro1
                1 -> GuideEnum.BeiJingTingHouXuanZeIntro2
                2 -> GuideEnum.BeiJingTingHouXuanZeIntro3
                else -> GuideEnum.BeiJingTingHouXuanZeIntro4
            }

            tvGuide.visibility = View.VISIBLE
            tvGuide.text = intro.guideTips
            playAudio(intro.audioUri)
            // The choice layouts are filled here, during the guide step, so the options are on
            // screen while the user listens to the intro and the original audio.
            bindSubQuestion(idx)
            showTips(getAudioDuration(intro.audioUri.toString()), it.statusMsg)
        }
    }

    // If idx is out of range, or the sub-question has no first part, nothing is bound and the
    // layouts stay hidden from the guide block.
    private fun bindSubQuestion(idx: Int) {
        val optionList = mutableListOf<String>()
        val subQuestion = questionVo.subQuestions.getOrNull(idx)
        subQuestion?.let { q ->
            val questionPartsFirst = q.content?.parts?.getOrNull(0)
            questionPartsFirst?.let { qp ->
                var answer = ""
                // A missing ask text leaves answer as an empty string. A missing options list
                // leaves optionList empty.
                qp.textOptionsPart?.ask?.text?.let { text ->
                    answer = text
                }
                qp.textOptionsPart?.options?.forEach { optionBean ->
                    optionList.add(optionBean.text)
                }
                // The divider between the two choice layouts is shown only when a first part
                // exists.
                line?.visibility = View.VISIBLE
                choiceTextLayout1
                        .show(qp.indexInQuestions, answer, optionList) {
                            trackEvent(
                                    UmsAction.CLICK_SELECT_ANSWER,
                                    "subquestion_id" to q.id,
                                    "subquestion_index" to idx.toString(),
                                    "question_part_id" to qp.id,
                                    "question_part_index" to qp.indexInQuestions.toString(),
                                    "select_index" to it.toString(),
                                    "answer_index" to it.toString()
                            )
                            // The saved answer is keyed by the sub-question id together with the
                            // part id, so each of the two parts keeps its own choice.
                            saveAnswer(q.id, PartAnswerRealm(qp.id, OptionAnswerRealm(it)))
                        }
                val secondOptionList = mutableListOf<String>()
                // The second part is optional. When parts has fewer than two entries, only
                // choiceTextLayout1 is filled.
                val questionPartsSecond = q.content?.parts?.getOrNull(1)
                questionPartsSecond?.let { qp ->
                    var answer = ""
                    qp.textOptionsPart?.ask?.text?.let { text ->
                        answer = text
                    }
                    qp.textOptionsPart?.options?.forEach { optionBean ->
                        secondOptionList.add(optionBean.text)
                    }

                    // saves an empty choice until an option is selected
                    saveAnswer(q.id, PartAnswerRealm(qp.id, OptionAnswerRealm(-1)))
                    // Taps here follow the same pattern as the first layout: track the event, then
                    // save the index under the second part's id.
                    choiceTextLayout2
                            .show(qp.indexInQuestions, answer, secondOptionList) {
                                trackEvent(
                                        UmsAction.CLICK_SELECT_ANSWER,
                                        "subquestion_id" to q.id,
                                        "subquestion_index" to idx.toString(),
                                        "question_part_id" to qp.id,
                                        "question_part_index" to qp.indexInQuestions.toString(),
                                        "select_index" to it.toString(),
                                        "answer_index" to it.toString()
                                )
                                saveAnswer(q.id, PartAnswerRealm(qp.id, OptionAnswerRealm(it)))
                            }
                }
            }
        }
    }

    // This is the prepare step's tip duration. scoreTimeout gives the answer step the same
    // value, 10000.
    override val algorithmTimeout: Long
        get() = 10000L

    override val scoreTimeout: Long
        get() = 10000L

    // This override adds no teardown of its own. Audio is stopped at the start of each block
    // instead.
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
