/*
 * Base for booster paper question fragments. Answers are gathered per question id through
 * saveAnswer. submitAnswers then copies them all into one lazily built request and hands it to the
 * activity-scoped paper view model, which moves to the next question on success. Starting a
 * question records the last position in the assignment cache and restarts the time machine from
 * its first status. Becoming invisible stops the time machine.
 */
package com.liulishuo.kion.module.question.base.booster.paper

import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.fragment.app.activityViewModels
import com.liulishuo.kion.base.misc.ToastUtils
import com.liulishuo.kion.cache.assignment.AssignmentPrePositionDao
import com.liulishuo.kion.data.server.assignment.question.AssignmentContentBean
import com.liulishuo.kion.db.entity.PartAnswerRealm
import com.liulishuo.kion.db.entity.QuestionAnswerRealm
import com.liulishuo.kion.db.entity.SubmitQuestionAnswerRealm
import com.liulishuo.kion.module.question.base.BaseAlgorithmQuestionV2Fragment
import com.liulishuo.kion.module.question.base.check.AnswerValidator
import com.liulishuo.kion.module.question.base.check.IQuestionVo
import com.liulishuo.kion.module.question.booster.ui.activity.question.paper.BoosterPaperPreTestQuestionActivity
import com.liulishuo.kion.module.question.booster.ui.activity.question.paper.BoosterPaperRedoSingleQuestionActivity
import com.liulishuo.kion.module.question.booster.viewmodel.question.BoosterQuestionPaperViewModel
import com.liulishuo.kion.util.session.UserSession

/**
 * Base fragment for booster paper questions: collects the part answers of each question
 * and submits them together through the activity's paper view model.
 */
abstract class BoosterPaperFragment<Q : IQuestionVo, A : AnswerValidator>
    : BaseAlgorithmQuestionV2Fragment<Q, A>(), AssignmentPrePositionDao {

    /**
     * Scoped to the activity, so every paper fragment of that activity shares this view model and
     * its question bean.
     */
    private val questionPaperViewModel: BoosterQuestionPaperViewModel by activityViewModels()

    /**
     * Built on first access and then reused, so questionId and the assignment id are read once, at
     * the first submit; the question bean must be present by then or the !! throws.
     */
    private val submitAnswerReq by lazy {
        SubmitQuestionAnswerRealm(questionId,
                UserSession.getUserId(),
                questionPaperViewModel.getQuestionBean()!!.studentAssignmentId
        )
    }

    /**
     * Reads the content from the shared question bean; throws if the bean is not loaded yet.
     */
    override fun getAssignmentContent(): AssignmentContentBean =
            questionPaperViewModel
                    .getQuestionBean()!!.assignmentContent

    /**
     * Set only in restoreState; if the question bean was missing there, reading it in
     * saveLastPosition throws.
     */
    lateinit var studentAssignmentId: String


    @CallSuper
    override fun restoreState(bundle: Bundle) {
        super.restoreState(bundle)
        // The question bean may be missing; the failure is reported instead of thrown
        try {
            studentAssignmentId = questionPaperViewModel.getQuestionBean()!!.studentAssignmentId
        } catch (e: Exception) {
            handleException(e)
        }
    }


    //region answer
    private val answersByQuestionId = mutableMapOf<String, QuestionAnswerRealm>()

    /**
     * 保存答案
     *
     * @param questionId 题目Id
     * @param partAnswerReqArray 各个小题的答案
     */
    fun saveAnswer(questionId: String, vararg partAnswerReqArray: PartAnswerRealm) {
        answersByQuestionId.let {
            // Validity is checked on the fragment's current answerVo, not on the passed parts;
            // when invalid, the message is shown and nothing is stored.
            val (first, second) = answerVo.checkValidAnswer()
            if (!first) {
                ToastUtils.showMessage(second)
            } else {
                it[questionId]?.let { questionAnswerReq ->
                    for (partAnswerReq in partAnswerReqArray) {
                        // A part with the same partId is replaced and the others are kept: parts
                        // [p1, p2] plus a new p2 give [p1, p2-new], with the new one at the end.
                        questionAnswerReq
                                .partAnswers
                                .find { old -> old.partId == partAnswerReq.partId }
                                ?.let { toBeDel -> questionAnswerReq.partAnswers.remove(toBeDel) }
                        questionAnswerReq.partAnswers.add(partAnswerReq)
                    }

                } ?: run {
                    // This is the first answer for the question, so all passed parts are stored as
                    // they are.
                    QuestionAnswerRealm(questionId).let { questionAnswerRealm ->
                        questionAnswerRealm.partAnswers.addAll(partAnswerReqArray)
                        it[questionId] = questionAnswerRealm
                    }
                }
            }
        }
    }


    fun submitAnswers() {
        submitAnswerReq.answers.run {
            // Clearing first keeps the reused request from holding answers twice when submitting
            // again.
            clear()
            addAll(answersByQuestionId.values)
        }
        rendLoadingUI(true)
        // The flag tells the view model whether this is the pre-test activity; success moves to
        // the next question, and the failure callback does nothing.
        questionPaperViewModel.saveAnswerToCache(
                activity is BoosterPaperPreTestQuestionActivity,
                submitAnswerReq,
                { showNextQuestionFragment() },
                {}
        )

    }
    //endregion

    override fun onStartQuestion() {
        super.onStartQuestion()
        // The position is saved before the time machine restarts from its first status.
        saveLastPosition()
        timeMachine.startFromFirst()
    }

    /** Builds the question's time statuses. */
    open fun initTimeStatus() {
    }

    override fun onQuestionStart(reset: Boolean) {
        super.onQuestionStart(reset)
        // Old statuses are cleared before subclasses rebuild them in initTimeStatus.
        timeMachine.clearStatus()
        initTimeStatus()
    }

    @CallSuper
    override fun doOnSupportInvisible() {
        super.doOnSupportInvisible()
        // The time machine is stopped only when it is enabled.
        if (!isTimeMachineEnabled()) return
        timeMachine.stop()
    }

    fun setQuestionIndex(index: Int) {
        // Stored in the fragment's bundle under "key_question_index".
        bundle.putInt("key_question_index", index)
    }

    /** Review mode: one question redone from the report, whose position is not kept. */
    private fun isReviewMode() = activity is BoosterPaperRedoSingleQuestionActivity

    fun saveLastPosition() {
        if (!isTimeMachineEnabled()) return
        // Nothing is saved unless the time machine is enabled and this is not the redo activity;
        // studentAssignmentId must already have been set in restoreState.
        if (isReviewMode()) return
        insertOrUpdateLastPosition(
                studentAssignmentId,
                questionId,
                questionIndex,
                questionCount
        )
    }

}
