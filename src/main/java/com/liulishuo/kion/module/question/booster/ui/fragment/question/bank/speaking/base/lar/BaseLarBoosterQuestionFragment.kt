/*
 * Runs a timed "listen and retell" speaking question as a chain of steps on timeMachine, with each
 * step shown through answerMultiStatusLayout. onPrepareQuestion clears the screen, shows the intro
 * for introDelay, then calls showQuestion(false). showQuestion builds one card per question part
 * and replaces the step chain: play the question audio, count down prepareTime, play the getDiUri
 * tone, then record for answerTime. Every block step moves on only when its callback calls
 * timeMachine.nextStatus(), so the steps run strictly in order. The recording's scoring result
 * becomes a part answer, and the returned score goes to the subclass through onScoreReceived.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.lar

import android.annotation.SuppressLint
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import com.liulishuo.kion.R
import com.liulishuo.kion.base.view.dpToPx
import com.liulishuo.kion.customview.question.SingleQuestionTextLayout
import com.liulishuo.kion.customview.question.answer.AnswerState
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.data.server.assignment.question.QuestionPartBean
import com.liulishuo.kion.data.server.booster.assignment.PartAnswerReq
import com.liulishuo.kion.data.server.booster.assignment.SingleAudioAnswerReq
import com.liulishuo.kion.module.question.base.booster.bank.BankQuestionFragment
import com.liulishuo.kion.module.question.base.check.vo.CommonAlgoVo
import com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.lar.vo.LarBoosterAnswerVo
import com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.lar.vo.LarBoosterQuestionVo
import kotlinx.android.synthetic.main.fragment_booster_lar.*
import com.liulishuo.kion.common.timemachine.ext.start

/**
 * Description:《听后转述》题型的基础Fragment
 * 先展示引导语，再播放题目音频，阅题准备后播放提示音，随后录音作答并提交。
 */
abstract class BaseLarBoosterQuestionFragment : BankQuestionFragment<LarBoosterQuestionVo, LarBoosterAnswerVo>() {

    /**
     * 引导语停顿时间
     */
    private val introDelay = 5000L

    /**
     * 阅题准备时间
     */
    private val prepareTime = 60000L

    val pauseDelay = 2000L

    /**
     * 录音作答时间
     */
    private val answerTime = 90000L

    /**
     * 保存题目具体信息
     */
    private var parts: List<QuestionPartBean>? = null

    /**
     * 自动播放标记
     */
    var autoPlay = true

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getUniqueLayoutId(): Int {
        return R.layout.fragment_booster_lar
    }

    override fun buildQuestion(questionRemote: QuestionBean): LarBoosterQuestionVo {
        return LarBoosterQuestionVo(questionRemote)
    }

    /**
     * Only the first part is used: its id and its audio part's scoreMeta. Any null link in the
     * chain throws a NullPointerException because of the !! operators, and an empty parts list
     * throws IndexOutOfBoundsException.
     */
    override fun buildAnswer(questionRemote: QuestionBean): LarBoosterAnswerVo {
        return LarBoosterAnswerVo(
            questionRemote.id,
            questionRemote.content!!.parts!![0].id,
            questionRemote
                .content!!
                .parts!![0]
                .audioPart!!
                .algorithmScoreMetadata!!
                .scoreMeta!!
        )
    }

    @SuppressLint("SetTextI18n")
    override fun onPrepareQuestion() {
        // Clears the cards, the tip and the answer state left from an earlier run before the intro
        // sequence starts.
        rootChoiceTextLayout.removeAllViews()
        tvQuestionTip.text = ""
        answerMultiStatusLayout.show(AnswerState.Idle)
        // clearStatus drops any earlier steps, so only the intro countdown and the showQuestion
        // step are queued here.
        timeMachine
            .clearStatus()
            .buildCountDownStatus(introDelay,"") {
                //单独展示介绍语
                tvIntroduce.visibility = View.VISIBLE
                tvIntroduce.text = "下面你将听到一段内容，请根据提示，在90秒内，将你听到的内容转述出来。"
                // The tip counts down the same 5000 ms as the countdown step, then returns the
                // answer area to Idle.
                answerMultiStatusLayout.show(AnswerState.TimedTips(introDelay, "引导语") {
                    answerMultiStatusLayout.show(AnswerState.Idle)
                })
            }
            .buildBlockStatus("showQuestion") {
                tvIntroduce.visibility = View.GONE
                showQuestion(false)
            }
    }

    /**
     * @param again 是否再次显示题目
     */
    fun showQuestion(again: Boolean) {
        /**
         * 按听题，阅题，录音几个状态划分进程
         */
        val question = questionVo.question
        rootChoiceTextLayout.removeAllViews()
        // The !! throws if content or parts is null; an empty list adds no cards but the step
        // chain below is still built.
        val items = question.content?.parts!!
        parts = items
        // A 24 dp margin is converted to pixels once and used for all four sides of every card.
        val cardItemMargin = 24.dpToPx()
        for ((_, item) in items.withIndex()) {

            val questionTextLayout = SingleQuestionTextLayout(_mActivity)
            questionTextLayout.setQuestionText(questionVo.question.content?.audioTextPictureQuestion?.formattedText)
            val layoutParams = LinearLayoutCompat.LayoutParams(
                    LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                    LinearLayoutCompat.LayoutParams.WRAP_CONTENT
            )
            questionTextLayout.setPadding(20.dpToPx(), 40.dpToPx(), 20.dpToPx(), 40.dpToPx())
            layoutParams.setMargins(cardItemMargin, cardItemMargin, cardItemMargin, cardItemMargin)
            rootChoiceTextLayout.addView(questionTextLayout, layoutParams)
            // When again is true, the tip is hidden and the card shows the transcript found for
            // the question's audioId in the assignment assets. Otherwise the tip stays visible but
            // empty, and the card shows the formatted question text.
            if (again) {
                tvQuestionTip.visibility = View.GONE
                questionTextLayout.setQuestionTextNoSpace(
                        getAudioText(question.content.audioTextPictureQuestion?.audioId, getAssignmentContent().assets!!)
                )
            } else {
                tvQuestionTip.visibility = View.VISIBLE
                tvQuestionTip.text = ""
                questionTextLayout.setQuestionTextNoSpace(
                        question.content.audioTextPictureQuestion?.formattedText
                )
            }
        }
        // The step sequence is built and started once, after every part has its card.
        timeMachine.clearStatus()
                .buildBlockStatus("playAudio") {
                    // The next step starts only from playAudio's completion callback, so the chain
                    // waits until that callback runs.
                    playAudio(questionVo.question.content?.audioTextPictureQuestion?.audioId){
                        timeMachine.nextStatus()
                    }
                }
                .buildBlockStatus("阅题准备"){
                    if (!again){
                        //再次显示题目时不更新提示语
                        tvQuestionTip.text = question.introText
                    }
                    // The 60000 ms preparation countdown ends by resetting the answer area to Idle
                    // and moving on to the tone step.
                    answerMultiStatusLayout.show(AnswerState.TimedTips(prepareTime, "阅题准备") {
                        answerMultiStatusLayout.show(AnswerState.Idle)
                        timeMachine.nextStatus()
                    })
                }
                .buildBlockStatus("getDiUri") {
                    // The tone from getDiUri plays between preparation and recording; recording
                    // starts only after its completion callback.
                    playAudio(getDiUri()) {
                        timeMachine.nextStatus()
                    }
                }
                .buildBlockStatus("Recording") {
                    // When the 90000 ms countdown ends, recording stops and the state becomes
                    // Waiting. The answer is submitted from the scoring callback below.
                    answerMultiStatusLayout.show(AnswerState.Recording(answerTime, lingoRecorder) {
                        stopLingoRecord()
                        answerMultiStatusLayout.show(AnswerState.Waiting)
                    })
                    // Recording is started with the ids and scoreMeta taken from answerVo in
                    // buildAnswer. The callback receives a request id, the algorithm result and a
                    // base64 score response. It packs them with the recorded file path into one
                    // PartAnswerReq for the first part.
                    startRecordCommon(
                            CommonAlgoVo(answerVo.questionId, answerVo.questionPartId, answerVo.scoreMeta)
                    ) { requestId, baseAlgorithmVo, scoreResponseBase64 ->
                        assemblePartAnswersHandledError(
                                answerVo.questionId,
                                *arrayOf(
                                        PartAnswerReq(
                                                answerVo.questionPartId,
                                                singleAudioAnswer = SingleAudioAnswerReq(
                                                        requestId,
                                                        scoreResponseBase64,
                                                        baseAlgorithmVo.recordAudioFilePath
                                                )
                                        )
                                )
                        ) {
                            // Reads the score of the first part of the first question score; an
                            // empty list here throws.
                            onScoreReceived(it.questionScore[0].parts[0].scoreInt)
                        }
                    }
                }
                .start()
    }

    /**
     * Called with the integer score of the first part once the assembled answer comes back; each
     * subclass decides how to show or use it.
     */
    abstract fun onScoreReceived(score: Int)


}
