/*
 * Handles the two buttons of the continue dialog for one assignment. Confirm resumes from the
 * saved position, and cancel restarts from the beginning. Cancel builds an Rx chain: the result of
 * cleanCache goes into AssignmentResetMapper, which calls submitAssignment, then passes through
 * the loading and error transformers. AssignmentNavigateObserver then opens the first question.
 * Both buttons log a dialog event through homeAdapter.umsCollectDialog, with "0" for confirm and
 * "1" for cancel. The public constructor fields are read back by the mapper and the observer.
 */
package com.liulishuo.kion.module.home.adapter

import android.content.Context
import android.content.DialogInterface
import com.liulishuo.kion.assignment.async.AssignmentAsyncTask
import com.liulishuo.kion.data.server.home.AssignmentSceneEnum
import com.liulishuo.kion.data.server.home.AssignmentTypeEnum
import com.liulishuo.kion.data.server.home.SummariesModel
import com.liulishuo.kion.module.question.assignment.activity.AssignmentVoiceTestActivity
import com.liulishuo.kion.module.question.assignment.activity.assignment.AssignmentExerciseV2Activity
import com.liulishuo.kion.module.question.assignment.activity.submit.AssignmentSubmittingActivity
import com.liulishuo.kion.network.error.ErrorHandlers
import com.liulishuo.kion.network.mapper.ResponseTransformers
import com.liulishuo.kion.util.dialog.DialogUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AssignmentDialogListener(
    val homeAdapter: HomeAssignmentAdapter,
    val assignmentType: AssignmentTypeEnum,
    val context: Context,
    val assignmentScene: AssignmentSceneEnum?,
    val studentAssignmentId: String,
    val summary: SummariesModel.Summary
) : DialogUtil.CallBackListener {
    override fun onConfirm(dialog: DialogInterface) {
        when (assignmentType) {
            AssignmentTypeEnum.EXERCISE -> {
                //课后练习
                AssignmentExerciseV2Activity.start(
                    context,
                    assignmentScene,
                    studentAssignmentId,
                    index = summary.position
                )
            }
            AssignmentTypeEnum.SIMULATION_TEST -> {
                // A progress_2 of 100 or more means every question has an answer, so the student
                // goes to the submitting screen instead of the test. A null questionCount falls
                // back to 1.
                if (summary.progress_2 >= 100) {
                    AssignmentSubmittingActivity.start(
                        context,
                        AssignmentTypeEnum.SIMULATION_TEST,
                        assignmentScene,
                        studentAssignmentId,
                        summary.questionCount?.toInt() ?: 1
                    )
                } else {
                    AssignmentVoiceTestActivity.startActivity(
                        context,
                        assignmentScene,
                        studentAssignmentId,
                        answerCount = summary.position
                    )
                }
            }
            else -> {

            }

        }
        // The event is logged after the when block, so it is recorded even for assignment types
        // that open nothing.
        homeAdapter.umsCollectDialog(studentAssignmentId, "0")
    }

    override fun onCancel(dialog: DialogInterface) {
        // If getInstance returns null, the whole chain is skipped and no navigation happens, but
        // the "1" event below is still logged.
        AssignmentAsyncTask.getInstance(studentAssignmentId)
            ?.cleanCache()
            ?.flatMap(AssignmentResetMapper(this))
            ?.compose(ResponseTransformers.loadingTransformer(context))
            ?.compose(ErrorHandlers.errorHandler())
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(AssignmentNavigateObserver(this))
        homeAdapter.umsCollectDialog(studentAssignmentId, "1")
    }
}
