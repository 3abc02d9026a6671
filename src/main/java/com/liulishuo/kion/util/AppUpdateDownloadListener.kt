/*
 * Drives the update progress view from d.e.c.m callbacks and, when given a task with a target file
 * path, checks that file off the main thread before installing it. ApkMd5Verifier and
 * ApkVerifyResultConsumer receive this listener and read its public progressView, versionResponse,
 * context and dialog, so those four properties are the state the verification chain shares. Status
 * changes go straight to progressView; the percentage handler converts byte counts to a 0–100
 * value first.
 */
package com.liulishuo.kion.util

import android.content.Context
import com.liulishuo.kion.customview.AppUpdateProgressStatusView
import com.liulishuo.kion.data.server.home.VersionCheckResponse
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AppUpdateDownloadListener internal constructor(val progressView: AppUpdateProgressStatusView,
                                         val versionResponse: VersionCheckResponse,
                                         val context: Context,
                                         val dialog: androidx.appcompat.app.AlertDialog) :
    d.e.c.m() {
    override fun a(
        task: d.e.c.a_2?,
        e: Throwable?
    ) {
        progressView.currentStatus = AppUpdateProgressStatusView.getStatusError()
    }

    override fun a(
        baseDownloadTask: d.e.c.a_2?,
        i: Int,
        i1: Int
    ) {
    }

    override fun f(baseDownloadTask: d.e.c.a_2?) {
        super.f(baseDownloadTask)
        progressView.currentStatus = AppUpdateProgressStatusView.getStatusDownloading()
    }

    override fun d(task: d.e.c.a_2?) {
        progressView.currentStatus = AppUpdateProgressStatusView.getStatusError()
    }

    override fun b(task: d.e.c.a_2?, soFarBytes: Int, totalBytes: Int) {

    }

    override fun c(
        task: d.e.c.a_2?,
        soFarBytes: Int,
        totalBytes: Int
    ) {
        // Multiplying by the Long 100L widens before the multiply, so large byte counts don't
        // overflow Int; for example 3,000,000 of 12,000,000 bytes gives 25.
        val percent = soFarBytes * 100L / totalBytes
        progressView.showProgress(percent.toInt())
    }

    override fun a(baseDownloadTask: d.e.c.a_2?) {
        // Nothing happens when the task or its targetFilePath is null. The check runs on the io
        // scheduler and the result consumer on the main thread, where it can touch the dialog and
        // the progress view.
        baseDownloadTask?.targetFilePath?.let { targetFilePath ->
            Single.just(targetFilePath)
                .map(ApkMd5Verifier(targetFilePath, this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ApkVerifyResultConsumer(targetFilePath, this))
        }
    }


}
