/*
 * Download listener that only logs. Every finished task is written to the error log under the view
 * model's tag, whatever its end cause, including COMPLETED.
 */
package com.liulishuo.kion.module.question.booster.viewmodel.question

import com.liulishuo.kion.util.LogUtil
import com.liulishuo.okdownload.DownloadContext
import com.liulishuo.okdownload.DownloadContextListener
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause

class FurtherLearnDownloadLogger(
    private val viewModel: BoosterQuestionListeningViewModel
) : DownloadContextListener {
    override fun taskEnd(context: DownloadContext, task: DownloadTask, cause: EndCause, realCause: Exception?, remainCount: Int) {
        LogUtil.errorTagged(viewModel.tagName, "lll startFurtherLearnDownload EndCause = $cause, realCause = $realCause")
    }

    /**
     * No success or failure signal is sent when the queue ends.
     */
    override fun queueEnd(context: DownloadContext) {
    }
}
