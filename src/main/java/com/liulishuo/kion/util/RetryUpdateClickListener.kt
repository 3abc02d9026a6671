/*
 * Retries the app update download when the progress view's retry control is clicked, reusing the
 * same response, progress view and dialog built by UpdateUtils.createDownloadDialog, then records
 * the retry action and reports the click.
 */
package com.liulishuo.kion.util

import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.liulishuo.kion.base.utils.ums.UmsManager
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.customview.AppUpdateProgressStatusView
import com.liulishuo.kion.data.server.home.VersionCheckResponse
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class RetryUpdateClickListener constructor(private val context: Context, private val response: VersionCheckResponse, private val progressView: AppUpdateProgressStatusView, private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        // Passes true for silentInstall here, whereas the first download started by
        // createDownloadDialog passes false.
        UpdateUtils.startDownload(context, true, response, progressView, dialog)
        UmsManager.trackAction(UmsAction.SELECT_RETRY_UPDATE)
        ViewClickReporter.reportClick(v)
    }
}
