/*
 * Runs a listening fill-in-the-blank question step by step through a shared timeMachine status
 * chain. onPrepareQuestion resets the screen and builds the opening chain. submitFillAnswer sends
 * the text of the blanks in blankViews and then hands off to checkAnswers once the part answer is
 * assembled. checkAnswers marks each blank against the matching chunk of the first part, then
 * either moves on to startRecordingFlow and startPlaybackFlow or offers a redo through
 * updateBlankStyles, whose chain ends by submitting again. Every flow calls clearStatus first, so
 * starting one replaces whatever chain was built before.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.lraflar

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.core.widget.NestedScrollView
import com.google.android.flexbox.FlexboxLayout
import com.liulishuo.kion.R
import com.liulishuo.kion.ViewIds
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.customview.MaterialHintEditText
import com.liulishuo.kion.customview.question.ScaleImageFrameLayout
import com.liulishuo.kion.customview.question.answer.AnswerState
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.data.server.booster.assignment.PartAnswerReq
import com.liulishuo.kion.data.server.booster.assignment.WordHoleAnswerReq
import com.liulishuo.kion.module.question.base.booster.bank.BankQuestionFragment
import com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.lraflar.model.AlwaysValidAnswer
import com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.lraflar.model.LrBeiJingBoosterQuestionVo
import com.liulishuo.kion.util.layout.ViewUtils

/**
 * 口语填空题组
 */
class SpeakingFillBlankFragment : BankQuestionFragment<LrBeiJingBoosterQuestionVo, AlwaysValidAnswer>() {

    override fun getUniqueLayoutId() = R.layout.fragment_booster_lr

    override fun umsInitPage(): UmsPage? = UmsPage.PAGE_BOOSTER_TING_HOU_JI_LU_JI_ZHUAN_SHU

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The question value object is built only from the remote question's sub-questions.
     */
    override fun buildQuestion(questionRemote: QuestionBean): LrBeiJingBoosterQuestionVo {
        return LrBeiJingBoosterQuestionVo(questionRemote.subQuestions)
    }

    override fun buildAnswer(questionRemote: QuestionBean): AlwaysValidAnswer {
        return AlwaysValidAnswer()
    }

    override fun onPrepareQuestion() {
        answerMultiStatusLayout.show(AnswerState.Idle)
        val scaleImageFrameLayout = requireView().findViewById<ScaleImageFrameLayout>(ViewIds.id.scaleImageFrameLayout)
        scaleImageFrameLayout.setVisibility(View.GONE)
        val nestedScrollView = requireView().findViewById<NestedScrollView>(ViewIds.id.nestedScrollView)
        ViewUtils.unlockScroll(nestedScrollView)
        val flexBox = requireView().findViewById<FlexboxLayout>(ViewIds.id.flexBox)
        flexBox.removeAllViews()
        // The chain is built but not started here: a countdown of initialDelayMs (5000 ms) with
        // IntroduceCallback, then ShowQuestionImageAction, and at the start of every status the
        // scale image layout is asked to handle a back press.
        timeMachine
            .clearStatus()
            .doOnEachStatusStart { view?.findViewById<ScaleImageFrameLayout>(ViewIds.id.scaleImageFrameLayout)?.handleBackPress() }
            .buildCountDownStatus(initialDelayMs, "", IntroduceCallback(this))
            .buildBlockStatus("", ShowQuestionImageAction(this))
    }

    /**
     * Returns null when the view or the scale image layout is absent, otherwise the layout's own
     * result.
     */
    override fun handleBackPress(): Boolean? {
        val scaleImageFrameLayout = view?.findViewById<ScaleImageFrameLayout>(ViewIds.id.scaleImageFrameLayout)
        return scaleImageFrameLayout?.handleBackPress()
    }

    // 常量定义
    internal val initialDelayMs = 5000L          // 初始延迟时间
    internal val idleTimeoutMs = 60000L
    internal val retryTimeoutMs = 120000L
    /**
     * Length of the countdown shown with the all-correct tip before the recording flow starts.
     */
    internal val submitDelayMs = 2000L
    internal val answerTime = 90000L             // 回答时间
    internal val promptTimeoutMs = 120000L
    /**
     * The one-second pause in the redo chain between RetryAction and FillBlankPlayAudioAction.
     */
    private val tickIntervalMs = 1000L

    internal var firstRun = true

    /** 所有填空输入框 */
    internal val blankViews = mutableListOf<EditText>()

    /** 正确答案的填空 */
    private val correctBlanks = mutableListOf<EditText>()

    /** 回答错误的填空 */
    private val wrongBlanks = mutableListOf<EditText>()

    /**
     * 提交填空答案
     */
    private fun submitFillAnswer() {
        // Words are collected in blankViews order and trimmed, so position i of the request pairs
        // with blank i and with chunk i in checkAnswers.
        val finalAnswer = WordHoleAnswerReq().apply {
            words.clear()
            blankViews.forEach {
                val answerOccupy = it.text.toString()
                words.add(answerOccupy.trim())
            }
        }
        // If the first question or its first part has no id, the method returns before submitting
        // and checkAnswers never runs.
        val partId = this.questionVo.questions?.get(0)?.id ?: return
        var partAnswer = PartAnswerReq(questionVo.questions?.get(0)?.content?.parts?.get(0)?.id ?: return)
        partAnswer.wordHoleAnswer = finalAnswer
        // checkAnswers runs only from this callback, after the part answer has been assembled.
        assemblePartAnswersHandledError(partId, *arrayOf(partAnswer)) {
            checkAnswers()
        }
    }

    /**
     * 检查所有答案是否正确
     */
    private fun checkAnswers() {
        // 禁止滚动
        val nestedScrollView = requireView().findViewById<NestedScrollView>(ViewIds.id.nestedScrollView)
        // Scrolling stays locked until onPrepareQuestion unlocks it again.
        ViewUtils.lockScroll(nestedScrollView)
        // 清空之前的结果
        correctBlanks.clear()
        // Both result lists are rebuilt on each check, so updateBlankStyles resets only the latest
        // outcome.
        wrongBlanks.clear()
        var allCorrect = true
        // 检查每个填空
        blankViews.forEachIndexed { index, et ->
            val content = et.text.toString().trim()
            // The expected text is the chunk at the same index as the blank, taken from the first
            // part of the first question.
            val correctAnswer = questionVo.questions?.get(0)?.content?.parts?.get(0)?.textHolePart?.chunks?.get(index)?.text
            if (matchesAnswer(content, correctAnswer.toString())) {
                et.setBackgroundResource(R.drawable.bg_green_with_stroke_with_16dp)
                correctBlanks.add(et)
            } else {
                wrongBlanks.add(et)
                et.setBackgroundResource(R.drawable.bg_red_with_stroke_with_16dp)
                allCorrect = false
            }
            // Writes the trimmed text back so the field shows exactly what was compared.
            et.setText(et.text.toString().trim())
        }

        // 禁用所有输入框
        blankViews.forEach { it.isEnabled = false }

        // With no blanks the loop never runs and allCorrect stays true, so an empty list takes the
        // success path.
        if (allCorrect) {
            // 全部正确，延迟后进入后续流程
            answerMultiStatusLayout.show(AnswerState.NextTip("恭喜全部正确，进入下一题吧！"))
            // After the 2000 ms countdown, startRecordingFlow replaces this chain.
            timeMachine
                .clearStatus()
                .buildCountDownStatus(submitDelayMs, "", EmptyTimeVoCallback)
                .buildBlockStatus("") {
                    startRecordingFlow()
                }
                .startFromFirst()
        } else {
            // 有错误，让用户选择重做或继续
            fun onInterrupt(redo: Boolean) {
                // Taken together, the two passes leave every blank enabled, whichever choice was
                // made.
                blankViews.forEach { it.isEnabled = false }
                blankViews.forEach { it.isEnabled = true }
                if (redo) {
                    answerMultiStatusLayout.show(AnswerState.Idle)
                    updateBlankStyles(true)
                    trackAction(UmsAction.CLICK_REDO_BOOSTER)
                } else {
                    startRecordingFlow()
                    trackAction(UmsAction.CLICK_NEXT_QUESTION_BOOSTER)
                }
            }
            answerMultiStatusLayout.show(
                AnswerState.ScoreChoice(
                    tips = "",
                    leftText = "重做",
                    rightText = "继续作答"
                ) {
                    // The Boolean from the choice is passed straight through as redo.
                    onInterrupt(it)
                }
            )
        }
    }

    /**
     * 检查答案是否匹配，多个可接受答案以 "|" 分隔
     */
    private fun matchesAnswer(content: String, correctAnswerStr: String): Boolean {
        // For example, "color|colour" splits into two alternatives, so the content "colour"
        // matches. Comparison is exact and case-sensitive, and alternatives are not trimmed, so
        // "color| colour" would not accept "colour".
        return if (correctAnswerStr.contains("|")) {
            val validAnswers = correctAnswerStr.split("|").toTypedArray()
            validAnswers.any { it == content }
        } else {
            content == correctAnswerStr
        }
    }

    /**
     * Playback starts only after FillBlankDoneAction has finished.
     */
    private fun startRecordingFlow() {
        // FillBlankDoneAction must finish as a block status before the next block starts the
        // playback chain, which clears this one.
        timeMachine
            .clearStatus()
            .buildBlockStatus("", FillBlankDoneAction(this@SpeakingFillBlankFragment))
            .buildBlockStatus("") {
                startPlaybackFlow()
            }
            .startFromFirst()
    }

    internal fun startPlaybackFlow() {
        // The five actions run strictly in this order, from ShowIntroductionAction to
        // ReTellStartCallback.
        timeMachine
            .clearStatus()
            .buildBlockStatus("", ShowIntroductionAction(this@SpeakingFillBlankFragment))
            .buildBlockStatus("", PlayAudioAction(this@SpeakingFillBlankFragment))
            .buildBlockStatus("", ShowPrepareTipsAction(this@SpeakingFillBlankFragment))
            .buildBlockStatus("", PlayDiUriAction(this@SpeakingFillBlankFragment))
            .buildBlockStatus("", ReTellStartCallback(this@SpeakingFillBlankFragment))
            .startFromFirst()
    }

    /**
     * 创建填空输入框
     */
    internal fun createBlankEditText(text: String): EditText {
        // The view is inflated without a parent, so the caller must add it to a container. The
        // given text becomes the hint, not the content.
        val editText = LayoutInflater.from(context).inflate(R.layout.layout_fitb_material_et, null) as MaterialHintEditText
        editText.materialHint = text
        editText.setAutoResingEnable(true)
        return editText
    }

    /**
     * 重置填空样式，然后重新走作答流程并提交答案
     */
    internal fun updateBlankStyles(clear: Boolean) {
        // With clear, correct blanks keep their text but get the default color and background, and
        // wrong ones are also emptied. With false, nothing is reset and only the chain is rebuilt.
        if (clear) {
            // 正确的填空恢复默认样式
            correctBlanks.forEach { et ->
                et.setTextColor(Color.parseColor("#0A2623"))
                et.setBackgroundResource(R.drawable.bg_common_fill_et)
            }

            // 错误的填空清空并恢复默认样式
            wrongBlanks.forEach { et ->
                et.setText("")
                et.setTextColor(Color.parseColor("#0A2623"))
                et.setBackgroundResource(R.drawable.bg_common_fill_et)
            }
        }
        // This chain ends in submitFillAnswer, which leads back to checkAnswers, so redo can
        // repeat until every answer matches or the user continues.
        timeMachine
            .clearStatus()
            .buildBlockStatus("", RetryAction(this@SpeakingFillBlankFragment))
            // 延迟
            .buildCountDownStatus(tickIntervalMs, "", NoOpTimeAction)
            .buildBlockStatus("", FillBlankPlayAudioAction(this@SpeakingFillBlankFragment))
            .buildBlockStatus("playAudio", ReplayAudioAction(this@SpeakingFillBlankFragment))
            .buildBlockStatus("", ShowAnswerAction(this@SpeakingFillBlankFragment))
            // 提交答案
            .buildBlockStatus("") {
                // Submits whatever the blanks hold once ShowAnswerAction's block has finished.
                submitFillAnswer()
            }
            .startFromFirst()
    }

}
