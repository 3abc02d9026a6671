/*
 * Side effect on the submit stream that shows a toast with the message only for
 * SubmittingAssignmentFileError; other errors pass silently, and the error continues downstream.
 */
package com.liulishuo.kion.assignment.audio

import com.liulishuo.kion.base.misc.ToastUtils
import com.liulishuo.kion.util.error.KionError
import io.reactivex.functions.Consumer

object SubmitErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        if (t is KionError.SubmittingAssignmentFileError) {
            ToastUtils.showMessage(t.message)
        }
    }
}
