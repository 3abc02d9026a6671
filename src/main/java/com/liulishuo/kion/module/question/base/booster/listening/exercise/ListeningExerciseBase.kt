/*
 * Abstract base for listening exercise fragments that ties one answer status layout, two animated
 * replay views and the submission and report calls together. initView must run first, because it
 * assigns the lateinit answerMultiStatusLayout that every status method reads. Network failures
 * become a retry prompt on that layout, and its retry block repeats the same call with the same
 * arguments. Scores are mapped through ScoreResultEnum, and the result decides whether timeMachine
 * moves on, plays a score animation first, or is cleared for further learning.
 */
package com.liulishuo.kion.module.question.base.booster.listening.exercise

import android.net.Uri
import android.os.Bundle
import java.io.File
import com.liulishuo.kion.R
import com.liulishuo.kion.customview.AnimatorImageView
import com.liulishuo.kion.customview.question.answer.AnswerMultiStatusLayout
import com.liulishuo.kion.customview.question.answer.AnswerState
import com.liulishuo.kion.customview.question.answer.ReadingResultMultiStatusLayout
import com.liulishuo.kion.data.server.booster.assignment.BoosterListeningReportResp
import com.liulishuo.kion.data.server.booster.assignment.BoosterSubmitAnswerResp
import com.liulishuo.kion.data.server.booster.assignment.PartAnswerReq
import com.liulishuo.kion.data.server.booster.assignment.ScoreResultEnum
import com.liulishuo.kion.module.question.base.check.AnswerValidator
import com.liulishuo.kion.module.question.base.check.IQuestionVo

abstract class ListeningExerciseBase<Q : IQuestionVo, A : AnswerValidator> :
    BoosterListeningExerciseFragment<Q, A>(){

    /**
     * The lazy lookup runs on first access, and requireView throws if no view exists yet. The
     * first result is cached, so a recreated view would not be looked up again. Null means the
     * layout lacks this id, which every caller tolerates with safe calls.
     */
    val readingResultMultiStatusLayout: ReadingResultMultiStatusLayout? by lazy { requireView().findViewById<ReadingResultMultiStatusLayout>(R.id.readingResultMultiStatusLayout) }

    private val refAudioAnimatorImageView: AnimatorImageView? by lazy { requireView().findViewById<AnimatorImageView>(R.id.refAudioAnimatorImageView) }

    private val recordAudioAnimatorImageView: AnimatorImageView? by lazy { requireView().findViewById<AnimatorImageView>(R.id.recordAudioAnimatorImageView) }

    /**
     * Default of 5000 ms. Subclasses may override it.
     */
    open val firstDurationMillis: Long = 5000L

    open val secondDurationMillis: Long = 5000L

    open val thirdDurationMillis: Long = 5000L

    open val fourthDurationMillis: Long = 5000L

    lateinit var answerMultiStatusLayout : AnswerMultiStatusLayout

    /**
     * Returns an empty string by default, and subclasses may override it.
     */
    open fun getResultTag(): String? = ""

    /**
     * Only one of the two animator views runs during playback, and the started one is stopped in
     * the callback passed to playAudio.
     */
    internal fun playRefAudio(url: String) {
        refAudioAnimatorImageView?.stopAnimator()
        recordAudioAnimatorImageView?.startAnimator()
        playAudio(Uri.parse(url)) {
            recordAudioAnimatorImageView?.stopAnimator()
        }
    }

    /**
     * Mirrors playRefAudio with the roles swapped, and it wraps a local file path in a file Uri
     * instead of parsing a URL.
     */
    internal fun playRecordAudio(path: String) {
        recordAudioAnimatorImageView?.stopAnimator()
        refAudioAnimatorImageView?.startAnimator()
        playAudio(Uri.fromFile(File(path))) {
            refAudioAnimatorImageView?.stopAnimator()
        }
    }



    /** Clears the last attempt's score and replay animations before the question starts again. */
    fun resetQuestionState() {
        score = 0
        stopAnimators()
    }

    fun stopAnimators() {
        recordAudioAnimatorImageView?.stopAnimator()
        refAudioAnimatorImageView?.stopAnimator()
    }

    /**
     * Reads the lateinit layout, so calling this before initView throws.
     */
    override fun isInRecordingState(): Boolean = when (answerMultiStatusLayout.getCurrentStatus()) {
        is AnswerState.Recording,
        is AnswerState.Waiting,
        is AnswerState.ScoreResultAnimation -> true
        else -> false
    }

    /**
     * When the answer was checked, timeMachine only advances from the animation's completion
     * block. Otherwise it advances at once with no animation.
     */
    protected fun submitScoreOrNext() {
        if (isAnswerChecked) {
            answerMultiStatusLayout.show(
                AnswerState.ScoreResultAnimation(
                    ScoreResultEnum.buildScoreResultEnumBy100(score)
                ) {
                    timeMachine.nextStatus()
                })
        } else {
            timeMachine.nextStatus()
        }
    }

    /**
     * The varargs are copied into an array for assemblePartAnswers. On failure, the retry prompt
     * calls this method again with identical arguments, and there is no retry limit.
     */
    fun assemblePartAnswersHandledError(
        questionId: String,
        vararg partAnswerReqArray: PartAnswerReq,
        submitQuestion: Boolean = true,
        onSucceedBlock: (BoosterSubmitAnswerResp) -> Unit
    ) {
        assemblePartAnswers(
            questionId,
            arrayOf(*partAnswerReqArray),
            submit = submitQuestion,
            onSucceedBlock = onSucceedBlock
        ) {
            answerMultiStatusLayout.show(
                AnswerState.RetryPrompt(
                    retryBlock = {
                        assemblePartAnswersHandledError(
                            questionId,
                            *partAnswerReqArray,
                            submitQuestion = submitQuestion,
                            onSucceedBlock = onSucceedBlock
                        )
                    }
                )
            )
        }
    }

    /**
     * A failed submitAnswers is retried through assemblePartAnswersHandledError using the
     * questionId property, no part answers and the default submitQuestion of true.
     */
    fun submitWithRetry(onSucceedBlock: (BoosterSubmitAnswerResp) -> Unit) {
        submitAnswers(onSucceedBlock) {
            answerMultiStatusLayout.show(
                AnswerState.RetryPrompt(
                    retryBlock = {
                        assemblePartAnswersHandledError(questionId, onSucceedBlock = onSucceedBlock)
                    }
                )
            )
        }
    }

    fun fetchListeningReport(
        questionId: String,
        onSucceedBlock: (BoosterListeningReportResp) -> Unit
    ) {
        // The second argument is the error block and the third is the success block.
        boosterQuestionListeningViewModel.getListeningReport(questionId, {
            answerMultiStatusLayout.show(
                AnswerState.RetryPrompt(
                    retryBlock = {
                        fetchListeningReport(questionId, onSucceedBlock)
                    }
                )
            )
        }, onSucceedBlock)
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        // This guard keeps the lateinit layout from being touched before initView has run.
        if (!isViewInitialized()) return

        answerMultiStatusLayout.doOnStop(visible)
        stopAnimators()

    }

    override fun rendLoadingUI(loading: Boolean) {
       // A false value changes nothing, so whatever state the layout already shows stays visible.
       if( loading){
           answerMultiStatusLayout.show(AnswerState.Waiting)
       }
    }

    fun handleScoreResult(score: Int, onNextBlock: () -> Unit) {
        when (ScoreResultEnum.buildScoreResultEnumBy100(score)) {
            // A Bad score on an already answered question clears timeMachine's status and calls
            // goFurtherLearn(true). A first Bad attempt continues just like Good.
            ScoreResultEnum.Good -> onNextBlock()
            ScoreResultEnum.Bad -> {
                if(hasAnsweredQuestion()){
                    timeMachine.clearStatus()
                    goFurtherLearn(true)
                }else{
                    onNextBlock()
                }
            }
        }
    }

    override fun doOnClickAlgorithmErrorDialog() {
        // Resumes the current timeMachine status, passing true.
        timeMachine.resumeCurrentStatus(true)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // This must come before any other use of answerMultiStatusLayout.
        answerMultiStatusLayout = requireView().findViewById<AnswerMultiStatusLayout>(R.id.answerMultiStatusLayout)
        // Both listeners receive this fragment, so they can call back into it.
        refAudioAnimatorImageView?.setOnClickListener(ReplyClickListener(this))
        recordAudioAnimatorImageView?.setOnClickListener(SubmitClickListener(this))
    }

    override fun doOnSupportInvisible() {
        super.doOnSupportInvisible()
        if (!isViewInitialized()) return
        // Resets the answer layout to Idle whenever the fragment becomes invisible, after the same
        // view guard.
        answerMultiStatusLayout.show(AnswerState.Idle)
    }

}
