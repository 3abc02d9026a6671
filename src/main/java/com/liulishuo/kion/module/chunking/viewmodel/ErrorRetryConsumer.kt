/*
 * On any error, shows a download error whose retry action posts Loading and resubmits the same
 * lesson and question with the original callback.
 */
package com.liulishuo.kion.module.chunking.viewmodel

import com.liulishuo.kion.data.server.chunking.RAChunkingInfoResp
import io.reactivex.functions.Consumer

internal class ErrorRetryConsumer(
    private val viewModel: ChunkingViewModel,
    private val lessonId: String,
    private val questionId: String,
    private val onSucceedBlock: (RAChunkingInfoResp.SentenceResp?, Int) -> Unit
) : Consumer<Throwable> {

    override fun accept(t: Throwable?) {
        viewModel.resultLiveData.value = ChunkingViewStatus.DownloadResourceError {
            viewModel.resultLiveData.value = ChunkingViewStatus.Loading
            viewModel.submitBoosterChunking(lessonId, questionId, onSucceedBlock)
        }
    }
}
