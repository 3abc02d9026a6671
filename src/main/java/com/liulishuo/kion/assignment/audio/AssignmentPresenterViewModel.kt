/*
 * Drives submission of a student assignment. startTask arms a main-thread timeout and follows the
 * status stream of the assignment's async task. Once all items are finished, it sends the submit
 * request for the given paper type. Progress, success and failure are published through taskState.
 * SubmitTaskObserver consumes the statuses and calls back into cancelPendingTimeout,
 * scheduleTimeout and logTask, while TaskHandler turns an expired timeout into Failure. The
 * timeout message is keyed by messageId, so posting and removing must use the same value.
 */
package com.liulishuo.kion.assignment.audio

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.liulishuo.kion.base.viewmodel.BaseViewModel
import com.liulishuo.kion.cache.assignment.AssignmentAnswerDao
import com.liulishuo.kion.cache.assignment.AssignmentPrePositionDao
import com.liulishuo.kion.db.entity.SubmitQuestionAnswerRealmType
import com.liulishuo.kion.assignment.async.AssignmentAsyncTask
import com.liulishuo.kion.util.LogUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

class AssignmentPresenterViewModel : BaseViewModel(), AssignmentAnswerDao, AssignmentPrePositionDao {

    /**
     * Receives Progress percentages, then Succeed or Failure, written only from main-thread
     * callbacks.
     */
    val taskState = MutableLiveData<SubmitAssignmentStatus>()
    /**
     * The Message.what used for the timeout; TaskHandler ignores messages carrying any other what.
     */
    var messageId: Int = 0

    // 异步任务超时时间：10秒
    private val delayMillis: Long = 10000

    var logPrefix: String = ""

    /**
     * Bound to the main looper so handleMessage can set taskState directly.
     */
    private val handler = TaskHandler(this, Looper.getMainLooper())

    fun logTask(string: String) {
        logDebug(string)
    }

    private fun logDebug(string: String = "") {
        LogUtil.d("AssignmentPresenter", string)
        @Suppress("UNUSED_VARIABLE")
        val prefix = logPrefix + string
    }

    fun cancelPendingTimeout() {
        removeTimeoutMessage()
    }

    fun scheduleTimeout() {
        postTimeoutMessage()
    }

    private fun removeTimeoutMessage() {
        handler.removeMessages(messageId)
    }

    private fun postTimeoutMessage() {
        handler.sendEmptyMessageDelayed(messageId, delayMillis)
    }

    override fun onCleared() {
        super.onCleared()
        // Drops every pending message so no timeout fires after the ViewModel is cleared.
        handler.removeCallbacksAndMessages(null)
    }

    fun startTask(
        submitQuestionAnswerRealmType: SubmitQuestionAnswerRealmType,
        studentAssignmentId: String?,
        questionCount: Int
    ) {
        // 重置超时计时器，开始异步任务计时
        removeTimeoutMessage()
        // Removing before posting keeps a single pending timeout per messageId when startTask runs
        // again.
        postTimeoutMessage()
        studentAssignmentId?.let {
            val task = AssignmentAsyncTask.getInstance(studentAssignmentId)
            task?.onStart()
            // Spreads 0..99 over the questions, leaving 100 for AllFinished, and maxOf guards a
            // zero count. For 10 questions with 4 unsubmitted, the step is 9.9 and the base is
            // round(6 × 9.9) = 59.
            val progressStep = 99 / maxOf(1, questionCount).toFloat()
            val baseProgress: Int =
                ((questionCount - getUnSubmitAnswerCount(studentAssignmentId)) * progressStep).roundToInt()
            val completedCount = Ref.IntRef()
            // If no task instance exists or registration yields null, a single AllFinished goes
            // straight to submission.
            val task2: Observable<AssignmentAsyncTask.TaskStatus> = task?.let {
                it.registerObservable(BehaviorSubject.create())
                    ?: Observable.just(AssignmentAsyncTask.TaskStatus.AllFinished)
            }
                ?: Observable.just(AssignmentAsyncTask.TaskStatus.AllFinished)
            // switchMap drops the previous inner stream on each new status; errors are toasted by
            // SubmitErrorConsumer and still reach the observer's onError.
            task2.switchMap(
                SubmitTaskMapper(
                    task2,
                    this,
                    questionCount,
                    studentAssignmentId,
                    submitQuestionAnswerRealmType
                )
            )
                .doOnError(SubmitErrorConsumer)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    SubmitTaskObserver(
                        completedCount,
                        baseProgress,
                        progressStep,
                        this,
                        questionCount,
                        studentAssignmentId,
                        submitQuestionAnswerRealmType
                    )
                )
        }
    }

}
