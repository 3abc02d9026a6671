/*
 * Tracks a batch download of question assets. Each completed task reports progress from the number
 * of tasks still pending, and any error marks the batch as failed. When the queue ends, the batch
 * resolves once: either to 100% and the stored response, or to an error.
 */
package com.liulishuo.kion.module.question.booster.viewmodel.question

import com.liulishuo.kion.data.server.booster.assignment.BoosterQuestionsResp
import com.liulishuo.kion.util.LogUtil
import com.liulishuo.okdownload.DownloadContext
import com.liulishuo.okdownload.DownloadContextListener
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import java.util.concurrent.atomic.AtomicBoolean

class ResourceDownloadListener(
    private val viewModel: BoosterQuestionListeningViewModel,
    private val downloadTasks: List<Pair<String, String>>,
    private val progressBlock: (progress: Int) -> Unit,
    private val succeedBlock: (resp: BoosterQuestionsResp) -> Unit,
    private val response: BoosterQuestionsResp,
    private val errorBlock: ((error: Throwable) -> Unit)
) : DownloadContextListener {
    /**
     * Starts true and is only ever set to false, so a single failed task fails the whole batch.
     */
    var allSucceeded: AtomicBoolean = AtomicBoolean(true)

    override fun taskEnd(context: DownloadContext, task: DownloadTask, cause: EndCause, realCause: Exception?, remainCount: Int) {
        if (cause == EndCause.COMPLETED) {
            // Progress is derived from the number of tasks still remaining
            val progress = (1 - remainCount / downloadTasks.size.toFloat()) * 100
            // With 4 tasks and remainCount 1, progress is (1 - 0.25) * 100 = 75.
            progressBlock.invoke(progress.toInt())
        } else if (cause == EndCause.ERROR || cause == EndCause.PRE_ALLOCATE_FAILED) {
            allSucceeded.set(false)
            LogUtil.errorTagged(viewModel.tagName, "lll startDownload EndCause = $cause, realCause = $realCause")
        }
    }

    /**
     * Success reports 100 before succeedBlock, so the last progress value is always 100 even if a
     * task ended uncounted.
     */
    override fun queueEnd(context: DownloadContext) {
        if (allSucceeded.get()) {
            progressBlock.invoke(100)
            succeedBlock.invoke(response)
        } else {
            errorBlock.invoke(Throwable("Download all file unComplete"))
        }
    }
}
