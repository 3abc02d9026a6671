/*
 * Reacts to the result of an answer submission. On success it marks the current question as
 * submitted locally and refreshes the answer sheet. It then calls submitLastQuestion at or past
 * the last index, or else moves to the next question. A false or null result shows a toast.
 */
package com.liulishuo.kion.module.question.assignment.activity.assignment

import androidx.lifecycle.Observer
import com.liulishuo.kion.base.misc.ToastUtils

internal class SubmitResultObserver(
        private val activity: BaseAssignmentV2Activity
) : Observer<Boolean> {
    override fun onChanged(result: Boolean?) {
        if (result == true) {
            activity.getCurrentQuestionBean()?.submittedLocal = true
            activity.answerSheetView?.refreshList()
            if (activity.currentIndex >= activity.getLastQuestionIndex()) {
                activity.submitLastQuestion()
            } else {
                activity.changeQuestionUI(activity.currentIndex + 1)
            }
        } else {
            ToastUtils.showMessage("提交答案失败")
        }

    }
}
