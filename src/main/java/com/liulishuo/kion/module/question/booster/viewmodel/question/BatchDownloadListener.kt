/*
 * Tracks an okdownload batch for a question paper. Each completed task reports a 0 to 100 progress
 * value. When the queue ends, it reports either success with the stored bean or one error. A
 * single shared flag decides which: any failed task sets it false, and nothing resets it.
 */
package com.liulishuo.kion.module.question.booster.viewmodel.question

import com.liulishuo.kion.data.server.assignment.question.AssignmentQuestionsBean
import com.liulishuo.kion.util.LogUtil
import com.liulishuo.okdownload.DownloadContext
import com.liulishuo.okdownload.DownloadContextListener
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import java.util.concurrent.atomic.AtomicBoolean

internal class BatchDownloadListener constructor(private val viewModel: BoosterQuestionPaperViewModel, private val downloadList: MutableList<Pair<String, String>>, private val progressBlock: (progress: Int) -> Unit, private val succeedBlock: (bean: AssignmentQuestionsBean) -> Unit, private val bean: AssignmentQuestionsBean, private val errorBlock: (e: Throwable) -> Unit) : DownloadContextListener {
    /**
     * Starts true, so a batch with no failed task counts as success. Once a failure sets it false,
     * it stays false for this listener.
     */
    var succeeded = AtomicBoolean(true)

    override fun queueEnd(context: DownloadContext) {
        if (succeeded.get()) {
            // 100 is sent here so the caller sees a full bar before the success callback.
            progressBlock.invoke(100)
            succeedBlock.invoke(bean)
        } else {
            errorBlock.invoke(Throwable("Download all file unComplete"))
        }
    }

    override fun taskEnd(context: DownloadContext, task: DownloadTask, cause: EndCause, realCause: Exception?, remainCount: Int) {
        if (cause == EndCause.COMPLETED) {
            // progress is the share of tasks already finished
            val progress = (100 * (1 - remainCount.toFloat() / downloadList.size)).toInt()
            progressBlock.invoke(progress)
        } else if (cause == EndCause.ERROR || cause == EndCause.PRE_ALLOCATE_FAILED) {
            succeeded.set(false)
            LogUtil.errorTagged(viewModel.tagName, "lll startDownload EndCause = $cause, realCause = $realCause")
        }
    }
}
