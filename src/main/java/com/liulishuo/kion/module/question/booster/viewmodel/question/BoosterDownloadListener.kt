/*
 * Watches a batch of downloads and reports through the given callbacks. Each completed task
 * reports a progress percentage, and an error or pre-allocation failure marks the batch failed. At
 * queue end, either succeedBlock gets the response after a final 100, or errorBlock gets a generic
 * failure.
 */
package com.liulishuo.kion.module.question.booster.viewmodel.question

import com.liulishuo.kion.data.server.booster.assignment.BoosterQuestionsResp
import com.liulishuo.kion.util.LogUtil
import com.liulishuo.okdownload.DownloadContext
import com.liulishuo.okdownload.DownloadContextListener
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import java.util.concurrent.atomic.AtomicBoolean

class BoosterDownloadListener internal constructor(private val viewModel: BoosterQuestionBankViewModel,
                                                   private val downloadTasks: List<Any>,
                                                   private val progressBlock: (Int) -> Unit,
                                                   private val succeedBlock: (BoosterQuestionsResp) -> Unit,
                                                   private val response: BoosterQuestionsResp,
                                                   private val errorBlock: (Throwable) -> Unit) : DownloadContextListener {

    /**
     * Starts true and is only ever cleared, so one failed task makes the whole queue end in
     * errorBlock; other end causes leave it set.
     */
    var downloadSucceeded = AtomicBoolean(true)


    override fun taskEnd(context: DownloadContext, task: DownloadTask, cause: EndCause, realCause: Exception?, taskCount: Int) {
        if (cause == EndCause.COMPLETED) {
            // taskCount is the number of tasks still remaining, so with 4 tasks and 3 left this
            // gives (1 - 3/4) * 100 = 25.
            val progress = ((1 - taskCount.toFloat() / downloadTasks.size) * 100).toInt()
            progressBlock(progress)
        } else if (cause === EndCause.ERROR || cause === EndCause.PRE_ALLOCATE_FAILED) {
            downloadSucceeded.set(false)
            LogUtil.errorTagged(viewModel.tagName, "lll startDownload EndCause = $cause, realCause = $realCause")
        }
    }

    override fun queueEnd(context: DownloadContext) {
        if (downloadSucceeded.get()) {
            progressBlock(100)
            succeedBlock(response)
        } else {
            errorBlock(Throwable("Download all file unComplete"))
        }
    }

}
