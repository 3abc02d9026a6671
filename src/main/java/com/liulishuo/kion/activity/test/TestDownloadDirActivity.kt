/*
 * Gives a test screen that parses mock/exercise.json, read through FileUtil, into an
 * AssignmentResponse, downloads every audio and picture asset of its activities many times over
 * into the download directory, and shows that directory's total size. parseIntent fills
 * assignmentFromAsset asynchronously. The button then turns the activities into URL and file-name
 * pairs, queues them all as one batch of download tasks, and turns the listener callbacks into a
 * Flowable of remaining-task counts. The main thread uses those counts to update the button label,
 * and a count of zero also refreshes the size text.
 */
package com.liulishuo.kion.activity.test

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri

import com.google.gson.Gson
import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.data.server.subject.ActivityContentAssertAudio
import com.liulishuo.kion.data.server.subject.ActivityContentAssertPicture
import com.liulishuo.kion.data.server.subject.ActivityData
import com.liulishuo.kion.data.server.subject.AssignmentResponse
import com.liulishuo.kion.resource.ImageUrlResolver
import com.liulishuo.kion.statemodel.SubjectProcessStateModel
import com.liulishuo.kion.util.FileSizeUtils
import com.liulishuo.kion.util.FileUtil
import com.liulishuo.okdownload.DownloadContext
import com.liulishuo.okdownload.DownloadContextListener
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.UUID

import kotlinx.android.synthetic.main.activity_test_download_dir.*

import me.jessyan.autosize.utils.LogUtils

class TestDownloadDirActivity : BaseActivity() {
    companion object {
        /**
         * Starts the screen with a plain intent that carries no extras, since parseIntent does not
         * read the intent.
         */
        fun launch(context: Context) {
            val i = Intent(context, TestDownloadDirActivity::class.java)
            context.startActivity(i)
        }
    }


    override val layoutResId: Int
        get() = R.layout.activity_test_download_dir

    override fun initToolbar() {
        toolbarLayout?.let {
            it.setTitle("测试下载文件目录")
            it.showBackButton()
        }
    }

    /**
     * Resolved once when the activity is built, and shared as the download destination and the
     * folder whose size is shown.
     */
    private val downloadDir = FileUtil.getDownloadDir()
    private lateinit var assignmentFromAsset: AssignmentResponse

    /**
     * The field is set only when the read delivers its JSON, so it must be assigned before the
     * download button's handler reads it.
     */
    override fun parseIntent(intent: Intent) {
        val disposable = FileUtil.readString("mock/exercise.json").subscribe { json ->
            assignmentFromAsset = Gson().fromJson(json, AssignmentResponse::class.java)
        }
        compositeDisposable.b(disposable)
    }

    override fun initView() {
        // Shows the size of whatever is already in the directory before any download starts.
        updateDownloadFileSize()

        btnDownload.setOnClickListener {
            startDownloadAssignmentFiles()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun startDownloadAssignmentFiles() {
        val replayPages = assignmentFromAsset.klassAssignment?.assignment?.activities

        Flowable.just<List<ActivityData>>(replayPages)
                .C { activities ->
                    val flowableDownload = flowableDownload(activities)
                    flowableDownload.map { SubjectProcessStateModel.DownloadingSubjectPage(it) }
                }
                .f(Schedulers.agx())
                .d(AndroidSchedulers.mainThread())
                .subscribe {
                    LogUtils.e("lll downloadReplaySubject subscribe")
                    if (it is SubjectProcessStateModel.DownloadingSubjectPage) {
                        val progress = it.progress
                        // Zero arrives from the final taskEnd and again from queueEnd. With 3
                        // tasks the values are 2, 1, 0 and then 0, so the label resets and the
                        // size is remeasured.
                        if (progress == 0) {
                            btnDownload.text = "开始下载"
                            updateDownloadFileSize()
                        } else {
                            btnDownload.text = "下载中 remainCount = $progress"
                        }
                    }
                }
    }

    /**
     * Builds the whole task list first, then starts the batch and reports progress through the
     * listener.
     */
    private fun flowableDownload(it: List<ActivityData>): Flowable<Int> {
        return Flowable.create({ emitter ->

            val resourceUrlList = mutableListOf<Pair<String, String>>()

            LogUtils.e("lll downloadReplaySubject before start")
            // Collects every asset 51 times, each under a new unique file name
            for (i in 0..50) {
                it.map { activityReplay ->
                    val asset = activityReplay.content?.asset
                    if (asset != null) {
                        asset.audios?.forEach { audioObject: ActivityContentAssertAudio ->
                            resourceUrlList.add(audioObject.url to audioObject.filename + UUID.randomUUID())
                        }

                        asset.pictures?.forEach { pictureObject: ActivityContentAssertPicture ->
                            resourceUrlList.add(ImageUrlResolver.resolveUrl(pictureObject.url) to pictureObject.filename + UUID.randomUUID())
                        }
                    }

                    asset
                }
            }

            LogUtils.e("lll downloadReplaySubject start resourceUrlList size  = ${resourceUrlList.size}")
            val builder = DownloadContext.d().SY()
            resourceUrlList.forEach {
                val url_1 = it.first
                val url_2 = it.second

                // Each file lands directly in downloadDir under its unique name.
                val downloadUri = Uri.fromFile(File(downloadDir, url_2))
                val request = DownloadTask.a(url_1, downloadUri)
                        .k(false)

                builder.a(request)
            }

            builder.a(object : DownloadContextListener {
                override fun queueEnd(context: DownloadContext) {
                    // Emitted after every task has ended, so the subscriber's zero branch runs
                    // even though taskEnd already sent its own zero.
                    emitter.onNext(0)
                    LogUtils.e("lll downloadReplaySubject queueEnd")
                }

                override fun taskEnd(
                        context: DownloadContext,
                        task: DownloadTask,
                        cause: EndCause,
                        realCause: Exception?,
                        remainCount: Int
                ) {
                    // Reported whatever the EndCause, so failed or cancelled tasks count down the
                    // same as completed ones.
                    emitter.onNext(remainCount)
                    LogUtils.e("lll downloadReplaySubject remainCount = $remainCount")
                }
            })

            val downloadBuilder = builder.SO()
            downloadBuilder.a(null, false)

        }, BackpressureStrategy.DROP)
    }


    private fun updateDownloadFileSize() {
        // Measures the same directory the downloads write to, so the shown size grows with each
        // finished batch.
        val length = FileSizeUtils.getFolderSize(downloadDir)
        val length_label = FileSizeUtils.formatSize(length)

        LogUtils.e("lll downloadReplaySubject updateDownloadFileSize = $length_label")
        tvDownloadFileSize.text = length_label
    }
}
