/*
 * Runs after a successful submit response. It ignores the body, clears the assignment's cached
 * answers through deleteAllAnswer, calls updatePrePosition0, and passes on the status it was built
 * with, which SubmitTaskMapper sets to AllFinished.
 */
package com.liulishuo.kion.assignment.audio

import com.liulishuo.kion.assignment.async.AssignmentAsyncTask
import io.reactivex.functions.Function
import okhttp3.ResponseBody

class ClearAnswersMapper(
    val presenter: AssignmentPresenterViewModel,
    val studentAssignmentId: String,
    val result: AssignmentAsyncTask.TaskStatus
) : Function<ResponseBody, AssignmentAsyncTask.TaskStatus> {
    override fun apply(t: ResponseBody): AssignmentAsyncTask.TaskStatus {
        // 提交成功之后，把所有的题目缓存清空
        presenter.deleteAllAnswer(studentAssignmentId)
        presenter.updatePrePosition0(studentAssignmentId)
        return result
    }
}
