/*
 * Turns progress of a batch of okdownload tasks for chunking resources into statuses on the view
 * model's live data. taskEnd runs for each finished task: a completed one posts a percentage, and
 * an error cause clears the shared allSucceeded flag. queueEnd runs after the batch and reads that
 * flag to either load the sentences and begin reading or post an error, so it relies on every
 * taskEnd having run first.
 */
package com.liulishuo.kion.module.chunking.viewmodel

import android.os.SystemClock
import com.liulishuo.kion.data.server.chunking.RAChunkingInfoResp
import com.liulishuo.kion.util.LogUtil
import com.liulishuo.okdownload.DownloadContext
import com.liulishuo.okdownload.DownloadContextListener
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.roundToInt

class ChunkDownloadListener internal constructor(
    private val viewModel: ChunkingViewModel,
    private val totalBlocks: Int,
    private val chunkingInfo: RAChunkingInfoResp
) : DownloadContextListener {

    // Cleared as soon as any task ends with an error
    var allSucceeded = AtomicBoolean(true)

    override fun queueEnd(context: DownloadContext) {
        if (allSucceeded.get()) {
            viewModel.resultLiveData.value =
                ChunkingViewStatus.DownloadResourceProcess(100)

            viewModel.initSentences(chunkingInfo.sentences.toMutableList())
            // Reading starts only if initSentences left a current sentence; otherwise nothing
            // follows the 100 percent status.
            viewModel.currentSentence?.let {
                viewModel.startTime = SystemClock.elapsedRealtime()
                // The start time is reset and old results are cleared so each run's timing and
                // results begin fresh.
                viewModel.chunkingResults.clear()
                viewModel.resultLiveData.value =
                    ChunkingViewStatus.StartReadAllSentence(it)
            }
        } else {
            viewModel.resultLiveData.value =
                ChunkingViewStatus.ChunkingError(Throwable("Download all file unComplete"))
        }
    }

    override fun taskEnd(
        context: DownloadContext,
        task: DownloadTask,
        enumCause: EndCause,
        realCause: java.lang.Exception?,
        remainCount: Int
    ) {
        if (enumCause == EndCause.COMPLETED) {
            // Progress comes from the remaining count, e.g. totalBlocks 4 and remainCount 1 give
            // (1 - 0.25) * 100 = 75.
            val precent = (1 - remainCount / totalBlocks.toFloat()) * 100
            viewModel.resultLiveData.value =
                ChunkingViewStatus.DownloadResourceProcess(precent.roundToInt())
        } else if (enumCause == EndCause.ERROR || enumCause == EndCause.PRE_ALLOCATE_FAILED) {
            allSucceeded.set(false)
            LogUtil.log(
                viewModel.tagName,
                "lll startDownload EndCause = $enumCause, realCause = $realCause"
            )
        }
    }
}
