/*
 * Handles an error from the assignment chunking submission by publishing DownloadResourceError.
 * Its retry action sets Loading and calls submitAssignmentChunking again with the same ids and
 * callback.
 */
package com.liulishuo.kion.module.chunking.viewmodel

import com.liulishuo.kion.data.server.chunking.RAChunkingInfoResp.SentenceResp
import io.reactivex.functions.Consumer

internal class AssignmentRetryConsumer(
    private val viewModel: ChunkingViewModel,
    private val studentAssignmentId: String,
    private val assignmentType: String,
    private val questionId: String,
    private val onSucceedBlock: (sentence: SentenceResp?, score: Int) -> Unit
) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        // Offer a retry that submits the assignment chunking again
        viewModel.resultLiveData.value = ChunkingViewStatus.DownloadResourceError {
            // Loading replaces the error state before the request is sent again.
            viewModel.resultLiveData.value = ChunkingViewStatus.Loading
            viewModel.submitAssignmentChunking(studentAssignmentId, assignmentType, questionId, onSucceedBlock)
        }
    }
}
