/*
 * Turns okdownload queue callbacks into progress states on the view model's progressLiveData. Each
 * completed task posts a percentage derived from remainCount, while an ERROR or
 * PRE_ALLOCATE_FAILED end clears the shared succeeded flag. queueEnd then reads that flag to post
 * either success(100) or idle, so the listener must receive the same pair list that was bound to
 * the queue.
 */
package com.liulishuo.kion.assignment.audio

import com.liulishuo.kion.base.viewmodel.ViewState
import com.liulishuo.kion.util.LogUtil
import com.liulishuo.okdownload.DownloadContext
import com.liulishuo.okdownload.DownloadContextListener
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.roundToInt

class AssetsDownloadListener(
        private val viewModel: AssignmentViewModel,
        private val pairs: List<Pair<String, String?>>
) : DownloadContextListener {

    /**
     * Starts true and is only ever set to false, so one failed task makes the whole queue end
     * idle.
     */
    var succeeded = AtomicBoolean(true)

    override fun queueEnd(context: DownloadContext) {
        if (succeeded.get()) {
            viewModel.progressLiveData.value = ViewState.success(100)
        } else {
            viewModel.progressLiveData.value = ViewState.idle()
        }
    }

    override fun taskEnd(context: DownloadContext, task: DownloadTask, cause: EndCause, realCause: Exception?, remainCount: Int) {
        // Other end causes post no progress and leave succeeded unchanged.
        if (cause == EndCause.COMPLETED) {
            // progress is the share of tasks already finished
            val percent = (1 - remainCount.toFloat() / pairs.size) * 100
            // With 4 pairs and remainCount 1, percent is (1 - 1/4) * 100 = 75.
            viewModel.progressLiveData.value = ViewState.progress(percent.roundToInt())
        } else if (cause == EndCause.ERROR || cause == EndCause.PRE_ALLOCATE_FAILED) {
            succeeded.set(false)
            LogUtil.errorTagged(viewModel.tagName, "startDownload hashCode = ${succeeded.hashCode()} EndCause = $cause, realCause = $realCause")
        }
    }
}
