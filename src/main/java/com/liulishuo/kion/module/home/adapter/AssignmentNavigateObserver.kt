/*
 * Receives the result of the cancel-dialog chain and, on success, restarts the assignment from its
 * beginning: exercises open at index 0 and simulation tests open with zero answers. The
 * subscription is added to the adapter's CompositeDisposable, so it is disposed along with the
 * adapter's other work. The response body itself is never read.
 */
package com.liulishuo.kion.module.home.adapter

import com.liulishuo.kion.data.server.home.AssignmentTypeEnum
import com.liulishuo.kion.module.question.assignment.activity.AssignmentVoiceTestActivity
import com.liulishuo.kion.module.question.assignment.activity.assignment.AssignmentExerciseV2Activity
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import okhttp3.ResponseBody

class AssignmentNavigateObserver(private val dialogListener: AssignmentDialogListener) :
    SingleObserver<ResponseBody> {

    override fun onSubscribe(d: Disposable) {
        dialogListener.homeAdapter.getCompositeDisposable().add(d)
    }

    override fun onSuccess(t: ResponseBody) {

        when (dialogListener.assignmentType) {
            AssignmentTypeEnum.EXERCISE -> {
                //课后练习
                AssignmentExerciseV2Activity.start(
                    dialogListener.context,
                    dialogListener.assignmentScene,
                    dialogListener.studentAssignmentId,
                    index = 0
                )
            }
            AssignmentTypeEnum.SIMULATION_TEST -> {
                AssignmentVoiceTestActivity.startActivity(
                    dialogListener.context,
                    dialogListener.assignmentScene,
                    dialogListener.studentAssignmentId,
                    answerCount = 0
                )
            }
            else -> {

            }

        }
    }

    /**
     * On error nothing opens; the chain has already passed through ErrorHandlers.errorHandler()
     * upstream.
     */
    override fun onError(e: Throwable) {

    }
}
