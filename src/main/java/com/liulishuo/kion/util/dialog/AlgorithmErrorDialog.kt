/*
 * Shows a one-button error dialog for an assignment error, using the error's title and tips and
 * running the given block on confirm. Network algorithm errors also start NetworkTracer tracing
 * first; a finishing activity gets no dialog.
 */
package com.liulishuo.kion.util.dialog

import android.app.Activity
import com.liulishuo.kion.util.LogUtil
import com.liulishuo.kion.util.NetworkTracer
import com.liulishuo.kion.util.error.KionError

/**
 * 算法错误弹窗
 */
object AlgorithmErrorDialog {
    private const val TAG_KEY = "DialogAlgorithmErrorUtil"

    fun showAlgorithmErrorDialog(activity: Activity, error: KionError.AssignmentError, onClickPositiveBlock: () -> Unit) {
        LogUtil.debugTagged(TAG_KEY, "showAlgorithmErrorDialog ===> $error , cause = ${error.cause}")

        if (error is KionError.AssignmentError.AlgorithmNetError) {
            NetworkTracer.startTracing()
        }

        if (!activity.isFinishing){
            DialogUtil.showCommonCommitDialog(activity, error.title, error.tips, null, DialogPositiveCallback(onClickPositiveBlock) ,false)
        }
    }

}
