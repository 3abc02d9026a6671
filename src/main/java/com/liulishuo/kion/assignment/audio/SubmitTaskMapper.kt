/*
 * Chooses, for each task status, what the submit pipeline switches to. Until everything is
 * finished, it keeps following the status stream passed in as fallbackTask. On AllFinished it
 * sends the submit request that matches the paper type. The response is mapped through
 * ClearAnswersMapper, so the local answer cache is cleared only after the server accepted the
 * submission.
 */
package com.liulishuo.kion.assignment.audio

import com.liulishuo.kion.db.entity.SubmitQuestionAnswerRealmType
import com.liulishuo.kion.assignment.async.AssignmentAsyncTask
import com.liulishuo.kion.network.service.AssignmentService
import com.liulishuo.kion.network.service.BoosterService
import io.reactivex.Observable
import io.reactivex.functions.Function

class SubmitTaskMapper(
    val fallbackTask: Observable<AssignmentAsyncTask.TaskStatus>,
    val presenter: AssignmentPresenterViewModel,
    val questionCount: Int,
    val studentAssignmentId: String,
    val questionType: SubmitQuestionAnswerRealmType
) : Function<AssignmentAsyncTask.TaskStatus, Observable<out AssignmentAsyncTask.TaskStatus>> {

    override fun apply(taskStatus: AssignmentAsyncTask.TaskStatus): Observable<out AssignmentAsyncTask.TaskStatus> {
        // 只有全部任务完成后才提交，否则继续原来的任务流
        if (taskStatus != AssignmentAsyncTask.TaskStatus.AllFinished) {
            return fallbackTask
        }
        return when (questionType) {
            SubmitQuestionAnswerRealmType.PreTestBoosterPaper -> BoosterService.submitPretestBoosterPaper(studentAssignmentId)
            SubmitQuestionAnswerRealmType.BoosterPaper -> BoosterService.redoBoosterPaperWithHandling(studentAssignmentId)
            SubmitQuestionAnswerRealmType.Assignment -> AssignmentService.submitAssignment(studentAssignmentId)
            // Throwing inside switchMap's function turns into an error on the stream, which ends
            // in SubmitTaskObserver.onError as Failure.
            SubmitQuestionAnswerRealmType.Invalid -> {
                throw RuntimeException()
            }
        }.toObservable().map(
            ClearAnswersMapper(
                presenter,
                studentAssignmentId,
                taskStatus
            )
        )
    }
}
