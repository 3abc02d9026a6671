/*
 * Base fragment for assignment questions that keeps the student's part answers per question in
 * memory, saves them through the activity-wide AssignmentViewModel, and brings back answers
 * already submitted and stored on the device. restoreState must run first, because it reads
 * studentAssignmentId from the view model's questions data and later calls depend on it.
 * Subclasses turn a stored submission into an answer object with createQuestionVo and display it
 * with applySubmittedAnswer. Restoring happens when local answers are retrieved and each time the
 * fragment is shown again. Starting a question resets the time machine and records the last
 * position, and going invisible stops the time machine.
 */
package com.liulishuo.kion.module.question.base.assignment

import android.app.Dialog
import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.fragment.app.activityViewModels
import com.liulishuo.kion.base.misc.ToastUtils
import com.liulishuo.kion.cache.assignment.AssignmentAnswerDao
import com.liulishuo.kion.cache.assignment.AssignmentPrePositionDao
import com.liulishuo.kion.data.server.assignment.question.AssignmentContentBean
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.db.entity.PartAnswerRealm
import com.liulishuo.kion.db.entity.QuestionAnswerRealm
import com.liulishuo.kion.db.entity.SubmitQuestionAnswerRealm
import com.liulishuo.kion.assignment.audio.AssignmentViewModel
import com.liulishuo.kion.module.question.base.BaseAlgorithmQuestionV2Fragment
import com.liulishuo.kion.module.question.base.check.AnswerValidator
import com.liulishuo.kion.module.question.base.check.IQuestionVo
import com.liulishuo.kion.util.LogUtil
import com.liulishuo.kion.util.dialog.DialogUtil
import com.liulishuo.kion.util.session.UserSession

abstract class BaseAssignmentQuestionFragment<Q : IQuestionVo, A : AnswerValidator> : BaseAlgorithmQuestionV2Fragment<Q, A>(), AssignmentAnswerDao, AssignmentPrePositionDao {

    /**
     * This view model is scoped to the activity, so every question fragment in the same activity
     * shares one view model and its questions data.
     */
    val assignmentViewModel by activityViewModels<AssignmentViewModel>()

    /**
     * This is assigned in restoreState, and reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var studentAssignmentId: String

    // 用户选择好的答案列表
    private val answersByQuestionId = mutableMapOf<String, QuestionAnswerRealm>()

    //提交的题目信息
    internal val submitQuestionAnswer: SubmitQuestionAnswerRealm by lazy {
        // The object is built on first access and reused afterwards, and it needs
        // questionsLiveData to hold a value or the !! throws.
        SubmitQuestionAnswerRealm(questionRemoteBean.id, UserSession.userId, assignmentViewModel.questionsLiveData.value!!.studentAssignmentId)
    }

    override fun rendLoadingUI(show: Boolean) {
        if (show) {
            loadingDialog?.show()
        } else {
            loadingDialog?.dismiss()
        }
    }

    abstract fun applySubmittedAnswer(submittedAnswerVo: A)

    /** Sets the question's views up for a fresh start, before the time machine starts. */
    open fun prepareQuestionView() {
    }

    @CallSuper
    override fun onRetrieveLocalAnswers() {
        restoreSubmittedAnswers()
    }

    abstract fun createQuestionVo(questionRemote: QuestionBean, submittedAnswerRealm: SubmitQuestionAnswerRealm): A

    override fun doOnSupportInvisible() {
        // When the time machine is disabled this returns early, so super.doOnSupportInvisible is
        // skipped as well.
        if (!isTimeMachineEnabled()) return
        timeMachine.stop()
        timeMachine.clearStatus()
        super.doOnSupportInvisible()
    }

    //保存全部答案
    open fun saveAllAnswers() {
        val submitQuestionAnswer = submitQuestionAnswer
        // The stored list is cleared and refilled from the map so that it always matches the
        // in-memory answers exactly before it is saved.
        submitQuestionAnswer.answers.clear()
        submitQuestionAnswer.answers.addAll(answersByQuestionId.values)
        assignmentViewModel.saveAnswer(submitQuestionAnswer)
        onAnswerSaved()
    }

    /**
     * 组装part answers , 保存到本地
     */
    fun assemblePartAnswers(questionId: String, partAnswerRealmArray: Array<PartAnswerRealm>, saveAll: Boolean = true) {
        // If validation fails, the message is shown and nothing is merged or saved.
        val validateAnswerResult = answerVo.checkValidAnswer()
        if (!validateAnswerResult.first) {
            ToastUtils.showMessage(validateAnswerResult.second)
            return
        }
        val findAnswer = answersByQuestionId[questionId]
        // Parts are merged by partId. For example, stored p1, p2 and incoming p2', p3 become p1,
        // p2', p3, because the old p2 is removed and the new one is appended.
        if (findAnswer != null) {
            partAnswerRealmArray.forEach {
                val findPart = findAnswer.partAnswers.find { part ->
                    part.partId == it.partId
                }
                if (findPart != null) {
                    findAnswer.partAnswers.remove(findPart)
                }
                findAnswer.partAnswers.add(it)
            }
        } else {
            val answerRealm = QuestionAnswerRealm(questionId)
            answerRealm.partAnswers.addAll(partAnswerRealmArray)
            answersByQuestionId[questionId] = answerRealm
        }
        // Passing false lets a caller merge several questions and then call saveAllAnswers once.
        if (saveAll){
            saveAllAnswers()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            restoreSubmittedAnswers()
        }

    }

    /**
     * A question counts as answered only when a submission for this assignment and question exists
     * locally.
     */
    override fun isAnswered(): Boolean = findSubmitLocalQuestion(studentAssignmentId, questionId) != null

    private fun restoreSubmittedAnswers() {
        val localSubmitted = findSubmitLocalQuestion(studentAssignmentId, questionId)
        if (localSubmitted != null) {
            try {
                val submittedVo = createQuestionVo(questionRemoteBean, localSubmitted)
                applySubmittedAnswer(submittedVo)
            } catch (e: Exception) {
                LogUtil.error("解析答案数据失败")
            }
        }
    }


    override fun onStartQuestion() {
        super.onStartQuestion()
        if (!isTimeMachineEnabled()) return
        // The status is cleared before initTimeStatus so that statuses are rebuilt from scratch on
        // every start.
        timeMachine.clearStatus()
        initTimeStatus()
        timeMachine.startFromFirst(true)
        // The last position is recorded only when the time machine is enabled.
        insertOrUpdateLastPosition(studentAssignmentId, questionId, questionIndex, questionCount)
    }

    /** Builds the question's time statuses. */
    open fun initTimeStatus() {
    }

    private var loadingDialog: Dialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // rendLoadingUI uses safe calls, so before this point showing or hiding the loading dialog
        // does nothing.
        loadingDialog = DialogUtil.getLoadingDialog(_mActivity)
    }

    fun setQuestionIndex(index: Int) {
        bundle.putInt("key_question_index", index)
    }

    override fun getAssignmentContent(): AssignmentContentBean {
        return assignmentViewModel.questionsLiveData.value!!.assignmentContent
    }

    @CallSuper
    override fun restoreState(bundle: Bundle) {
        super.restoreState(bundle)
        // Any failure here, such as missing questions data, goes to handleException and leaves
        // studentAssignmentId unset.
        try {
            val questionsBean = assignmentViewModel.questionsLiveData.value!!
            studentAssignmentId = questionsBean.studentAssignmentId
            addUmsParams(
                "student_assignment_id" to studentAssignmentId,
                "question_id" to questionId,
                "question_index_in_assignment" to questionIndex.toString()
            )
        } catch (e: Exception) {
            handleException(e)
        }
    }


}
