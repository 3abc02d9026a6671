/*
 * Handles the result of submitting one queued answer and moves the AssignmentAsyncTask forward. On
 * success, it marks the answer as submitted remotely and saves it. It then starts the next queued
 * task if the queue is not empty. If the queue is empty but some answers are still unsubmitted, it
 * restarts the whole task; otherwise it reports AllFinished. On error, it sends the error to the
 * task's status subject, swaps in a new subject and reports the error. Both paths clear
 * taskRunning and the collected log.
 */
package com.liulishuo.kion.assignment.async

import com.liulishuo.kion.db.entity.SubmitQuestionAnswerRealm
import com.liulishuo.kion.util.thanos.ThanosEventEnum
import com.liulishuo.kion.util.thanos.ThanosEventReporter
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

class AnswerSubmitObserver(
    private val assignmentAsyncTask: AssignmentAsyncTask,
    private val answerRealm: SubmitQuestionAnswerRealm
) : Observer<SubmitQuestionAnswerRealm> {

    override fun onComplete() {
        // no-op
    }

    /**
     * Adding the subscription to the task's composite lets the task dispose a submission that is
     * still in flight.
     */
    override fun onSubscribe(d: Disposable) {
        assignmentAsyncTask.compositeDisposable.add(d)
    }

    override fun onNext(questionAnswerRealm: SubmitQuestionAnswerRealm) {
        assignmentAsyncTask.taskRunning.set(false)
        val activityId = questionAnswerRealm.questionId
        // The flag is set before the save so that the saved copy carries it.
        questionAnswerRealm.hasSubmitRemote = true
        assignmentAsyncTask.insertOrUpdateAnswer(questionAnswerRealm)
        assignmentAsyncTask.recordLog("lll startTask recode ---> onNext switchMap submitEntity activityId = $activityId, queue size = ${assignmentAsyncTask.submitQueue.size}"
        )
        if (assignmentAsyncTask.submitQueue.size == 0) {
            if (assignmentAsyncTask.hasAllAnswerSubmitRemote(assignmentAsyncTask.studentAssignmentId)) {
                assignmentAsyncTask.recordLog("lll startTask recode --->  TaskStatus.FinishedTask")
                assignmentAsyncTask.currentTaskStatus = AssignmentAsyncTask.TaskStatus.AllFinished
                assignmentAsyncTask.emitStatus()
            } else {
                // 队列已空，但仍有答案未提交到远端，重新开始
                assignmentAsyncTask.recordLog("lll startTask recode --->  TaskStatus.ItemFinished, but cache still have bundleData, ==> onStart "
                )
                assignmentAsyncTask.currentTaskStatus = AssignmentAsyncTask.TaskStatus.ItemFinished
                assignmentAsyncTask.emitStatus()

                // ItemFinished is emitted first; only then is the status reset to Uninitialized
                // and onStart called.
                assignmentAsyncTask.currentTaskStatus = AssignmentAsyncTask.TaskStatus.Uninitialized
                assignmentAsyncTask.onStart()
            }
        } else {
            assignmentAsyncTask.recordLog("lll startTask recode --->  TaskStatus.ItemFinished")
            assignmentAsyncTask.currentTaskStatus = AssignmentAsyncTask.TaskStatus.ItemFinished
            assignmentAsyncTask.emitStatus()
            assignmentAsyncTask.startTask()
        }

        assignmentAsyncTask.log = ""
    }

    override fun onError(e: Throwable) {
        assignmentAsyncTask.recordLog("lll startTask recode ---> onError e= $e, questionId = ${answerRealm.questionId}"
        )
        assignmentAsyncTask.taskRunning.set(false)
        assignmentAsyncTask.behaviorSubject.onError(e)
        assignmentAsyncTask.currentTaskStatus = AssignmentAsyncTask.TaskStatus.Uninitialized
        // A subject that has received onError cannot emit again, so a new BehaviorSubject replaces
        // it for later runs.
        assignmentAsyncTask.behaviorSubject = BehaviorSubject.create()
        ThanosEventReporter.reportError(
            ThanosEventEnum.AssignmentAsyncTaskError,
            "AssignmentAsyncTask ==> $e, activityId = ${answerRealm.questionId}, entity = $answerRealm",
            assignmentAsyncTask.log
        )
        assignmentAsyncTask.log = ""
    }
}
