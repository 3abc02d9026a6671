/*
 * Runs a timed, multi-step single-choice exercise made of several sub-questions. initTimeStatus
 * resets the option area and the index, then queues an intro step that shows guide text and plays
 * the intro audio. A second step hides the intro and calls showSubQuestion. showSubQuestion draws
 * picture or text options for the current sub-question and records each pick through
 * assemblePartAnswers. It then queues four steps: a cue sound, a preparation tip, playback of the
 * question and ask audio, and an answer window, which ends by advancing the index and calling
 * showSubQuestion again. Steps move on only when a callback calls
 * timeMachine.resumeCurrentStatus(false), and after the last sub-question all answers are saved.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.qingdao.srmc

import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.liulishuo.kion.R
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.customview.question.SingleChoiceImageLayout
import com.liulishuo.kion.customview.question.SingleChoiceTextLayout
import com.liulishuo.kion.customview.question.answer.AnswerState
import com.liulishuo.kion.data.local.assignment.guide.GuideEnum
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.db.entity.OptionAnswerRealm
import com.liulishuo.kion.db.entity.PartAnswerRealm
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.qingdao.srmc.vo.SrmcAnswerVo
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.qingdao.srmc.vo.SrmcQuestionVo
import com.liulishuo.kion.module.question.base.assignment.BaseAnswerMultiStatusAssignmentQuestionFragment
import com.liulishuo.kion.module.question.base.check.BaseAlgorithmVo

/**
 * SRMC 试题
 */

open class SrmcQingDaoFragment : BaseAnswerMultiStatusAssignmentQuestionFragment<SrmcQuestionVo, SrmcAnswerVo>() {
    companion object {
        /**
         * Reading time shown as the "阅题准备" tip before the sub-question's audio plays.
         */
        private const val PREPARE_DURATION_MS = 5000L
        /**
         * Length of the answer window; when it ends, the next sub-question is shown.
         */
        private const val ANSWER_DURATION_MS = 5000L

        /**
         * Added to the combined clip lengths so the playback tip lasts a little longer than the
         * audio.
         */
        private const val AUDIO_EXTRA_DELAY_MS = 1000L
    }

    /**
     * Position in questionVo.subQuestions. initTimeStatus sets it to 0, and only the end of an
     * answer window increments it. Once it equals the list size, showSubQuestion saves instead of
     * drawing.
     */
    private var subQuestionIndex = 0

    /**
     * Calls itself again through the answer step's callback, so one call steps through every
     * remaining sub-question. It assumes content, parts, the ask text and the options are
     * non-null, and any missing one throws NullPointerException.
     */
    private fun showSubQuestion() {
        // For an empty subQuestions list, the first call goes straight to saveAllAnswers.
        if (subQuestionIndex < questionVo.subQuestions.size) {
            val questionBean = questionVo.subQuestions[subQuestionIndex]
            val content = questionBean.content!!
            // Only the first part of each sub-question is read.
            val partModel = content.parts!![0]

            //移除之前选项
            requireView().findViewById<LinearLayoutCompat>(R.id.rootChoiceLayout).run {
                // Without this, the options of earlier sub-questions would pile up in the
                // container.
                this.removeAllViews()
            }
            // Any part type other than "pictureOptionsPart" takes the text-option branch.
            if (partModel.type == "pictureOptionsPart") {
                //加载图片选择
                val singleChoiceImageLayout = SingleChoiceImageLayout(_mActivity)
                singleChoiceImageLayout.show(
                    partModel.indexInQuestions,
                    partModel.pictureOptionsPart?.ask?.text!!,
                    partModel.pictureOptionsPart!!.options.map { getPicturePath(it.pictureId) }) {
                    // The callback gets the chosen option index and stores it for this part under
                    // the sub-question's id. Because saveAll is false, saving everything is left
                    // to saveAllAnswers after the last sub-question.
                    assemblePartAnswers(
                        questionId = questionBean.id,
                        partAnswerRealmArray = arrayOf(
                            PartAnswerRealm(
                                partModel.id,
                                OptionAnswerRealm(index = it)
                            )
                        ),
                        saveAll = false
                    )
                }
                // Each option's image is resolved from its pictureId through getPicturePath before
                // display.
                requireView().findViewById<LinearLayoutCompat>(R.id.rootChoiceLayout)
                    .addView(singleChoiceImageLayout)
            } else {
                //加载文字选择
                val singleChoiceTextLayout = SingleChoiceTextLayout(_mActivity)
                singleChoiceTextLayout.show(
                    partModel.indexInQuestions,
                    partModel.textOptionsPart?.ask?.text!!,
                    partModel.textOptionsPart!!.options!!.map { it.text }) {
                    assemblePartAnswers(
                        questionId = questionBean.id,
                        partAnswerRealmArray = arrayOf(
                            PartAnswerRealm(
                                partModel.id,
                                OptionAnswerRealm(index = it)
                            )
                        ),
                        saveAll = false
                    )
                }
                requireView().findViewById<LinearLayoutCompat>(R.id.rootChoiceLayout)
                    .addView(singleChoiceTextLayout)
            }

            // Clearing first keeps steps queued for the previous sub-question from running again.
            // Each step ends with timeMachine.resumeCurrentStatus(false) to start the next.
            timeMachine.clearStatus()
                .buildBlockStatus("playAudio") {
                    // The step waits for this cue sound to finish before the preparation tip
                    // starts.
                    playAudio(getDiUri()) { timeMachine.resumeCurrentStatus(false) }
                }
                .buildBlockStatus("阅题准备") {
                    answerMultiStatusLayout.show(
                        AnswerState.TimedTips(tips = "阅题准备", durationMillis = PREPARE_DURATION_MS) {
                            answerMultiStatusLayout.show(AnswerState.Idle)
                            timeMachine.resumeCurrentStatus(false)
                        }
                    )
                }
                .buildBlockStatus("CountDown") {
                    // duration1 is the shared question audio and duration2 is the ask audio of the
                    // same part type used for the options. Both feed the tip length below.
                    val duration1 =
                        getAudioDurationById(questionVo.subQuestions[subQuestionIndex].content?.audioTextPictureQuestion?.audioId)
                    val duration2 =
                        if (partModel.type == "pictureOptionsPart") getAudioDurationById(
                            questionVo.subQuestions[subQuestionIndex].content?.parts?.get(
                                0
                            )?.pictureOptionsPart?.ask?.audioId
                        ) else getAudioDurationById(
                            questionVo.subQuestions[subQuestionIndex].content?.parts?.get(0)?.textOptionsPart?.ask?.audioId
                        )
                    // The two clips play as one concatenated Uri with no completion callback, so
                    // the step advances when the timed tip ends, not when playback finishes.
                    playAudio(
                        Uri.parse(
                            getConcatUri(
                                getAudioUriString(questionVo.subQuestions[subQuestionIndex].content?.audioTextPictureQuestion?.audioId),
                                getAudioUriString(
                                    if (partModel.type == "pictureOptionsPart") questionVo.subQuestions[subQuestionIndex].content?.parts?.get(
                                        0
                                    )?.pictureOptionsPart?.ask?.audioId
                                    else questionVo.subQuestions[subQuestionIndex].content?.parts?.get(
                                        0
                                    )?.textOptionsPart?.ask?.audioId
                                ),
                            ).toString()
                        )
                    )

                    // The tip lasts as long as both clips plus padding. For example, durations of
                    // 3000 ms and 2000 ms give a 6000 ms tip.
                    answerMultiStatusLayout.show(
                        AnswerState.TimedTips(
                            tips = "播放原声",
                            durationMillis = duration1 + duration2 + AUDIO_EXTRA_DELAY_MS
                        ) {
                            answerMultiStatusLayout.show(AnswerState.Idle)
                            timeMachine.resumeCurrentStatus(false)
                        }
                    )
                }
                .buildBlockStatus("答题") {
                    answerMultiStatusLayout.show(
                        AnswerState.TimedTips(tips = "答题", durationMillis = ANSWER_DURATION_MS) {
                            answerMultiStatusLayout.show(AnswerState.Idle)
                            // The index is incremented before the recursive call. showSubQuestion
                            // then clears the time machine and queues the next sub-question's
                            // steps.
                            subQuestionIndex++
                            showSubQuestion()
                        }
                    )
                }
        } else {
            //只能在最后一题作答之后提交答案
            saveAllAnswers()
        }
    }

    override fun umsInitPage(): UmsPage? = UmsPage.PAGE_DUI_HUA_LI_JIE_QING_DAO

    /**
     * Clearing the option views, the index and any queued steps means a rebuilt timeline always
     * starts at the intro and then the first sub-question.
     */
    override fun initTimeStatus() {

        answerMultiStatusLayout.show(AnswerState.Idle)
        //清除选项
        requireView().findViewById<LinearLayoutCompat>(R.id.rootChoiceLayout).run {
            this.removeAllViews()
        }
        subQuestionIndex = 0

        timeMachine.clearStatus()
            .buildBlockStatus("题目说明") {
                requireView().findViewById<TextView>(R.id.tvIntroduce).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvGuide).visibility = View.VISIBLE
                //加载题目引导语音文本
                requireView().findViewById<TextView>(R.id.tvGuide).text =
                    GuideEnum.QingDaoDuiHuaLiJieGuideTip.guideTips
                requireView().findViewById<TextView>(R.id.tvIntroduce).text =
                    GuideEnum.QingDaoDuiHuaLiJieIntroTip.guideTips
                //播放引导音频
                val duration = getAudioDuration(GuideEnum.QingDaoDuiHuaLiJieIntroTip.audioUri.toString())
                playAudio(GuideEnum.QingDaoDuiHuaLiJieIntroTip.audioUri)
                //状态切换
                answerMultiStatusLayout.show(
                    AnswerState.TimedTips(tips = "题目说明", durationMillis = duration) {
                        answerMultiStatusLayout.show(AnswerState.Idle)
                        timeMachine.resumeCurrentStatus(false)
                    }
                )
            }
            .buildBlockStatus("showSubQuestion") {
                requireView().findViewById<TextView>(R.id.tvIntroduce).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvGuide).visibility = View.GONE
                // This step does not call resumeCurrentStatus itself, because showSubQuestion
                // replaces the queued steps with its own chain.
                showSubQuestion()
            }
    }

    /**
     * Throws if the remote question has no subQuestions.
     */
    override fun buildQuestion(questionRemote: QuestionBean) =
        SrmcQuestionVo(subQuestions = questionRemote.subQuestions!!)

    /**
     * The answer is keyed by the parent question id, while part answers are filed under each
     * sub-question's id.
     */
    override fun buildAnswer(questionRemote: QuestionBean) =
        SrmcAnswerVo(questionId = questionRemote.id)

    /**
     * Intentionally left empty: no algorithm scoring result is used by this exercise.
     */
    override fun doOnAlgorithmSucceed(requestId: String, audioQuestionPartVo: BaseAlgorithmVo, scoreResponseBase64: String) {
    }

    override fun getUniqueLayoutId() = R.layout.fragment_qingdao_srmc

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
