/*
 * Closed set of chunking screen states: loading, download progress or failure with a retry block,
 * a chunking error, and the sentence to read aloud.
 */
package com.liulishuo.kion.module.chunking.viewmodel

import com.liulishuo.kion.data.server.chunking.RAChunkingInfoResp

sealed class ChunkingViewStatus {
    object Loading : ChunkingViewStatus()
    class DownloadResourceProcess(val progress: Int) : ChunkingViewStatus()
    class DownloadResourceError(val retryBlock: () -> Unit) : ChunkingViewStatus()
    class ChunkingError(val throwable: Throwable) : ChunkingViewStatus()
    class StartReadAllSentence(val sentenceBean: RAChunkingInfoResp.SentenceResp) : ChunkingViewStatus()
}
