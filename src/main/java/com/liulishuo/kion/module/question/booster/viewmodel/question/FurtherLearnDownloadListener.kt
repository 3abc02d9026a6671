/*
 * Follows an okdownload batch for the listening further-learn response. Each completed task
 * reports a progress value, and a failed task marks the whole batch as unsuccessful. At queue end,
 * a single shared flag chooses between reporting 100 and handing the stored response to the
 * success callback, or raising one error.
 */
package com.liulishuo.kion.module.question.booster.viewmodel.question

import com.liulishuo.kion.data.server.booster.assignment.BoosterBankListeningFurtherLearnQuestionsResp
import com.liulishuo.kion.util.LogUtil
import com.liulishuo.okdownload.DownloadContext
import com.liulishuo.okdownload.DownloadContextListener
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import java.util.concurrent.atomic.AtomicBoolean

internal class FurtherLearnDownloadListener constructor(private val viewModel: BoosterQuestionBankListeningFurtherLearnViewModel, private val downloadList: MutableList<Pair<String, String>>, private val progressBlock: (progress: Int) -> Unit, private val succeedBlock: (bean: BoosterBankListeningFurtherLearnQuestionsResp) -> Unit, private val resp: BoosterBankListeningFurtherLearnQuestionsResp, private val errorBlock: (e: Throwable) -> Unit) : DownloadContextListener {
    /**
     * True until any task ends with ERROR or PRE_ALLOCATE_FAILED, and never set back. This flag
     * alone drives the queueEnd outcome.
     */
    var succeeded = AtomicBoolean(true)

    override fun queueEnd(context: DownloadContext) {
        if (succeeded.get()) {
            progressBlock.invoke(100)
            succeedBlock.invoke(resp)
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
