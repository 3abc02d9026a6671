/*
 * Base for booster question-bank pages. It reads the package, student and question ids from the
 * fragment's argument bundle, keeps each question's part answers in an ordered map, and sends
 * every collected answer through one view model shared across the activity. putQuestionArgs writes
 * the bundle keys that restoreState reads back, so the key names must match. The visibility hooks
 * pause audio while the page is hidden and reload an idle player's source when it is shown again.
 * The shared view model must have loaded its questions before getAssignmentContent or
 * isLastQuestion runs.
 */
package com.liulishuo.kion.module.question.base.booster.bank

import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.fragment.app.activityViewModels
import com.liulishuo.kion.base.misc.ToastUtils
import com.liulishuo.kion.data.server.assignment.question.AssignmentContentBean
import com.liulishuo.kion.data.server.booster.assignment.BoosterSubmitAnswerReq
import com.liulishuo.kion.data.server.booster.assignment.BoosterSubmitAnswerResp
import com.liulishuo.kion.data.server.booster.assignment.PartAnswerReq
import com.liulishuo.kion.data.server.booster.assignment.QuestionAnswerReq
import com.liulishuo.kion.data.server.booster.assignment.QuestionReportResp
import com.liulishuo.kion.module.question.base.BaseAlgorithmQuestionV2Fragment
import com.liulishuo.kion.module.question.base.check.AnswerValidator
import com.liulishuo.kion.module.question.base.check.IQuestionVo
import com.liulishuo.kion.module.question.booster.viewmodel.question.BoosterQuestionBankViewModel
import com.liulishuo.kion.util.thanos.ThanosManager
import com.liulishuo.lingoplayer.LingoAudioPlayer
import com.google.android.exoplayer2.Player

abstract class BoosterQuestionBankFragment<Q : IQuestionVo, A : AnswerValidator> : BaseAlgorithmQuestionV2Fragment<Q, A>() {

    /**
     * Scoped to the activity, so every question fragment in it shares the same loaded questions
     * and submit calls.
     */
    private val questionBankViewModel by activityViewModels<BoosterQuestionBankViewModel>()

    private val submitAnswerReq by lazy {
        // Created on the first submit and keeps the ids read at that moment, so restoreState must
        // have set the lateinit ids before then, or reading them throws.
        BoosterSubmitAnswerReq(studentShsebpId, 0, pkgId, questionId)
    }

    /**
     * Set back to 0 on every visibility change.
     */
    var stepIndex = 0

    /**
     * Keyed by question id. A linked map keeps first-insertion order, so a question answered again
     * keeps its original place in the submitted list.
     */
    private val answersByQuestionId = linkedMapOf<String, QuestionAnswerReq>()

    lateinit var pkgId: String

    lateinit var studentShsebpId: String

    /** What went wrong while the question's arguments were read ("" when nothing did). */
    var errorMessage = ""

    /** The audio player's last source, reloaded when the page comes back with the player idle. */
    private val questionMediaVm by lazy { QuestionMediaVm(lingoAudioPlayer) }

    /** True when the audio player stopped on an error of its own. */
    private val localErrorHappened get() = lingoAudioPlayer.player.playbackError != null

    /**
     * Prepares the last source again only when the player has a uri and is in STATE_IDLE. A player
     * that is ready or buffering is left alone.
     */
    private class QuestionMediaVm(private val player: LingoAudioPlayer) {
        fun reloadMediaIfPlayerIdle(playWhenReady: Boolean) {
            val uri = player.uri ?: return
            if (player.playbackState == Player.STATE_IDLE) player.prepare(uri, playWhenReady)
        }
    }

    private fun updatePlayWhenReady(playWhenReady: Boolean) {
        lingoAudioPlayer.player.playWhenReady = playWhenReady
    }

    /** Tags the question's trace with the given values. */
    private fun traceSpan(vararg tags: Pair<String, String>) =
        ThanosManager.track(javaClass.simpleName, tags.joinToString { "${it.first}=${it.second}" })

    /**
     * Keeps the message for display, or "" when the exception has none.
     */
    private fun fail(e: Exception) {
        errorMessage = e.message.orEmpty()
        e.printStackTrace()
    }

    /**
     * Compares by equality with the last question in the shared list. last() throws on an empty
     * list.
     */
    fun isLastQuestion(): Boolean = questionRemoteBean == getAssignmentContent().questions.last()

    /** The steps look up the question's views, so they are built once the view exists (initData runs in onCreate). */
    @CallSuper
    override fun bindListeners() {
        super.bindListeners()
        onPrepareQuestion()
    }

    /** Builds the question's steps once its data is in place. */
    open fun onPrepareQuestion() {
    }

    @CallSuper
    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        // Restarts the step sequence each time the page is shown or hidden.
        stepIndex = 0
    }

    /**
     * Writes into the base class's bundle. restoreState reads the student, package and index keys
     * back from it.
     */
    fun putQuestionArgs(pkgId: String, questionId: String, studentShsebpId: String, index: Int) {
        bundle.putString("key_student_shsebp_id", studentShsebpId)
        bundle.putString("key_pkg_id", pkgId)
        bundle.putString("key_question_id", questionId)
        bundle.putInt("key_question_index", index)
    }

    @CallSuper
    override fun doOnSupportInvisible() {
        super.doOnSupportInvisible()
        // The player may not exist yet, so the page returns here rather than touch it.
        if (!isAudioPlayerInitialized()) {
            return
        }
        // Pauses without releasing, so the prepared source survives until the page is visible
        // again.
        updatePlayWhenReady(false)
    }

    @CallSuper
    override fun doOnSupportVisibleFixed() {
        super.doOnSupportVisibleFixed()
        if (!isAudioPlayerInitialized()) {
            return
        }

        // After a playback error the player is not reloaded.
        if (localErrorHappened) {
            return
        }

        // Passes false, so the source is reloaded but does not start playing by itself.
        questionMediaVm.reloadMediaIfPlayerIdle(false)
    }

    override fun getAssignmentContent(): AssignmentContentBean {
        // The !! throws if the questions response has not been loaded yet.
        return questionBankViewModel.questionsResp!!.assignmentContent
    }

    @CallSuper
    override fun restoreState(bundle: Bundle) {
        super.restoreState(bundle)
        try {
            // Missing keys fall back to "", and getInt falls back to 0.
            studentShsebpId = bundle.getString("key_student_shsebp_id") ?: ""
            pkgId = bundle.getString("key_pkg_id") ?: ""
            questionIndex = bundle.getInt("key_question_index")

            traceSpan("student_shsebp_id" to studentShsebpId, "question_id" to questionId)
        } catch (e: Exception) {
            // Any failure is recorded in errorMessage instead of crashing, and the page still
            // opens.
            fail(e)
        }
    }

    fun assemblePartAnswers(
        questionId: String,
        partAnswerReqArray: Array<PartAnswerReq>,
        submit: Boolean = true,
        onSucceedBlock: (BoosterSubmitAnswerResp) -> Unit = {},
        errorBlock: (t: Throwable) -> Unit = { t: Throwable -> t.printStackTrace() }
    ) {

        // The first value says whether the answer is valid and the second holds the message. If
        // validation fails, nothing is stored or sent.
        val result = answerVo.checkValidAnswer()
        if (!result.first) {
            ToastUtils.showMessage(result.second)
            return
        }

        val questionAnswerReq = answersByQuestionId[questionId]
        if (questionAnswerReq != null) {

            // A new answer replaces an earlier answer to the same part
            for (partAnswerReq in partAnswerReqArray) {
                // Example: stored parts p1, p2 and new parts p2', p3 give p1, p2', p3. The old p2
                // is removed and p2' is appended at the end.
                var oldAnswer = questionAnswerReq.partAnswers.firstOrNull { it.partId == partAnswerReq.partId }
                if (oldAnswer != null) {
                    questionAnswerReq.partAnswers.remove(oldAnswer)
                }
                questionAnswerReq.partAnswers.add(partAnswerReq)
            }

        } else {
            val questionAnswerReq = QuestionAnswerReq(questionId)
            questionAnswerReq.partAnswers.addAll(partAnswerReqArray)
            answersByQuestionId[questionId] = questionAnswerReq
        }

        // With submit false the answer is only stored, so several parts can be collected before
        // one request.
        if (submit) {
            submitAnswers(onSucceedBlock, errorBlock)
        }
    }

    fun submitAnswers(onSucceedBlock: (BoosterSubmitAnswerResp) -> Unit, errorBlock: (t: Throwable) -> Unit) {

        // Rebuilds the request list from every stored question, so each submit resends all answers
        // collected so far.
        submitAnswerReq.answers.also {
            it.clear()
            it.addAll(answersByQuestionId.values)
        }

        // Turns the loading state on before the request. This class does not turn it off.
        rendLoadingUI(true)
        questionBankViewModel.submitAnswers(submitAnswerReq, onSucceedBlock, errorBlock)
    }

    fun requestReport(studentShsebpId: String, questionId: String, onSucceedBlock: (QuestionReportResp) -> Unit) {
        rendLoadingUI(true)
        questionBankViewModel.loadQuestionReport(studentShsebpId, questionId, onSucceedBlock)
    }
}
