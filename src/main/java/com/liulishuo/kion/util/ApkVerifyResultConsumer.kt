/*
 * Handles the result of the downloaded file check: a valid file goes to UpdateUtils.installApk,
 * while an invalid one shows a retry toast and puts the progress view into its error status.
 */
package com.liulishuo.kion.util

import android.app.Activity
import com.liulishuo.kion.base.misc.ToastUtils
import com.liulishuo.kion.customview.AppUpdateProgressStatusView
import io.reactivex.functions.Consumer

internal class ApkVerifyResultConsumer(private val targetFilePath: String, private val downloadListener: AppUpdateDownloadListener) :
    Consumer<Boolean> {
    override fun accept(validApkFile: Boolean) {
        if (validApkFile) {
            UpdateUtils.installApk(downloadListener.context, targetFilePath)
            val context = downloadListener.context
            // installApk is called for any context, but the dialog is dismissed and the screen
            // finished only when the listener's context is an Activity.
            if (context is Activity) {
                downloadListener.dialog.dismiss()
                context.finish()
            }
        } else {
            ToastUtils.showMessage("下载完成，校验失败，请重新下载")
            downloadListener.progressView.currentStatus = AppUpdateProgressStatusView.getStatusError()
        }
    }

}
