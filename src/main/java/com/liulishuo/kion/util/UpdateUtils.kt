/*
 * Drives the in-app update flow: checkUpdate fetches version info on the io scheduler and hands
 * the result on the main thread to UpdateCheckConsumer, which may call showUpdatePrompt. The
 * prompt's confirm button is wired to UpdateDialogClickListener, createDownloadDialog builds a
 * non-cancelable progress dialog and starts startDownload, and RetryUpdateClickListener calls
 * startDownload again with the same view and dialog. installApk opens an APK file with the system
 * package installer.
 */
package com.liulishuo.kion.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.StrictMode
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.kion.KionApplicationContext
import com.liulishuo.kion.R
import com.liulishuo.kion.customview.AppUpdateProgressStatusView
import com.liulishuo.kion.data.server.home.VersionCheckResponse
import com.liulishuo.kion.network.service.AssignmentRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File

object UpdateUtils {

    fun installApk(context: Context, apkPath: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        val file = File(apkPath)
        // NEW_TASK lets the installer be started from a non-Activity context.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // From Android N, file URIs sent in an intent are rejected, so a FileProvider content URI
        // is used, with the package name as its authority.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val uri: Uri = try {
                val uri = FileProvider.getUriForFile(context, context.packageName, file)
                // The installer needs read permission on the content URI to open the APK.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                uri
            } catch (e: IllegalArgumentException) {
                // An empty VM policy lifts the file URI exposure check, so the plain file URI
                // below can be sent.
                StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
                Uri.fromFile(file).also {
                    LogUtil.errorTagged("UpdateUtils", "Catch %s when upgrade on file-provider create and solve with change strict-mode and use file directly", e)
                }
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
        }

        context.startActivity(intent)
    }

    fun checkUpdate(context: Context, compositeDisposable: CompositeDisposable) {
        val disposable = AssignmentRepository.checkVersion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(UpdateCheckConsumer(context))
        // Disposing the caller's compositeDisposable drops a pending result before
        // UpdateCheckConsumer shows any dialog.
        compositeDisposable.add(disposable)
    }

    fun isSameApkName(cachePath: String?, apkName: String?): Boolean {
        // Returns false when the cache path is null or rejected by AppFileHelper.allFilesExist, or
        // when apkName is null or empty.
        if (!AppFileHelper.allFilesExist(cachePath.orEmpty()) || apkName.isNullOrEmpty()) {
            return false
        }
        // Compares only the final file name, ignoring case: a path ending in Kion.APK matches
        // kion.apk.
        return File(cachePath!!).name.equals(apkName, true)
    }

    internal fun showUpdatePrompt(context: Context, cancelable: Boolean, response: VersionCheckResponse) {
        val dialog = AlertDialog.Builder(context, R.style.DefaultSimpleDialog)
                .setTitle(response.title)
                .setMessage(response.hint)
                .setCancelable(cancelable)
                .setPositiveButton(R.string.common_ensure, UpdateDialogClickListener(cancelable, context, response))
        // Only cancelable prompts get a cancel button; combined with setCancelable(false), a
        // forced prompt can only be left through confirm.
        if (cancelable) {
            dialog.setNegativeButton(R.string.cancel, UnforcedUpdateDismissListener)
        }
        //更新提示
        val create = dialog.create()
        create.show()
    }

    internal fun createDownloadDialog(context: Context, response: VersionCheckResponse) {
        // 创建对话框
        val progressView = AppUpdateProgressStatusView(context)
        val dialog = AlertDialog.Builder(context, R.style.DefaultSimpleDialog)
                .setView(progressView)
                .setCancelable(false)
                .create()
        // 进度样式刷新监听
        progressView.setRefreshListener(RetryUpdateClickListener(context, response, progressView, dialog))
        // 开始下载
        startDownload(context, false, response, progressView, dialog)
        // 显示对话框
        dialog.show()
    }

    internal fun startDownload(context: Context, silentInstall: Boolean, response: VersionCheckResponse, progressView: AppUpdateProgressStatusView, dialog: AlertDialog) {
        // FileDownloader is initialised with the application on every call, before getImpl is
        // used.
        FileDownloader.init(KionApplicationContext.application)
        // The download of response.url is given the AppFileHelper user files directory, the
        // silentInstall flag and an AppUpdateDownloadListener bound to the same view, response,
        // context and dialog, then started.
        FileDownloader.getImpl().create(response.url)
                .c(AppFileHelper.getUserFilesDir().absolutePath, true)
                .e(silentInstall)
                .a(AppUpdateDownloadListener(progressView, response, context, dialog))
                .start()
    }
}
