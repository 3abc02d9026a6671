/*
 * Turns submit-pipeline statuses into taskState updates on the main thread and keeps the
 * presenter's timeout in step. Every status cancels the pending timeout, and statuses other than
 * AllFinished rearm it, so a silent stall becomes Failure. Progress adds the share of completed
 * items to the base share that startTask computed from answers already submitted. The subscription
 * is registered in the presenter's compositeDisposable, so it ends with the ViewModel.
 */
package com.liulishuo.kion.assignment.audio

import com.liulishuo.kion.db.entity.SubmitQuestionAnswerRealmType
import com.liulishuo.kion.assignment.async.AssignmentAsyncTask
import com.liulishuo.kion.util.thanos.ThanosEventEnum
import com.liulishuo.kion.util.thanos.ThanosEventReporter
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

class SubmitTaskObserver(
    private val completedCount: Ref.IntRef,
    private val baseProgress: Int,
    private val progressStep: Float,
    private val presenter: AssignmentPresenterViewModel,
    private val questionCount: Int,
    private val studentAssignmentId: String,
    private val questionType: SubmitQuestionAnswerRealmType
) : Observer<AssignmentAsyncTask.TaskStatus> {
    override fun onComplete() {

    }

    override fun onSubscribe(d: Disposable) {
        presenter.compositeDisposable.add(d)
    }

    override fun onNext(t: AssignmentAsyncTask.TaskStatus) {
        // 收到任务进度，先取消掉超时任务
        presenter.logTask("lll startTask recode ---> onNext taskStatus = $t ")
        presenter.cancelPendingTimeout()
        when (t) {
            AssignmentAsyncTask.TaskStatus.AllFinished -> {
                // Progress(100) is set before Succeed so observers see a full bar, and no timeout
                // is rearmed after success.
                presenter.taskState.value = SubmitAssignmentStatus.Progress(100)
                presenter.taskState.value = SubmitAssignmentStatus.Succeed
            }
            AssignmentAsyncTask.TaskStatus.ItemFinished -> {
                // 一道题目就绪，resetTimer，进度+1
                presenter.scheduleTimeout()
                completedCount.element++
                val value = baseProgress +
                        (completedCount.element * progressStep).roundToInt()
                presenter.taskState.value = SubmitAssignmentStatus.Progress(value)
            }
            else -> {
                // 重新计时，等待下一次任务进度
                presenter.scheduleTimeout()
            }
        }
        presenter.logPrefix = ""
    }

    override fun onError(e: Throwable) {
        // 出现错误，直接取消掉超时任务（如果有的话）
        presenter.logTask("lll startTask recode ---> onError = $e")
        presenter.cancelPendingTimeout()
        // 重新设置10秒后的超时任务
        presenter.scheduleTimeout()
        // A stream error ends the subscription, so no further statuses arrive; the rearmed timeout
        // can post Failure again after 10 seconds if a user is still logged in.
        presenter.taskState.value = SubmitAssignmentStatus.Failure
        ThanosEventReporter.reportError(
            ThanosEventEnum.AssignmentAsyncTaskError,
            "AssignmentPresenter ==> $e, assignmentId = $studentAssignmentId",
            presenter.logPrefix
        )
        presenter.logPrefix = ""
    }

}
