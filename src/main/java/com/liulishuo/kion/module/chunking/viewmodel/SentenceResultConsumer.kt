/*
 * Ignores the response body and passes the sentence and score captured at construction to the
 * callback.
 */
package com.liulishuo.kion.module.chunking.viewmodel

import com.liulishuo.kion.data.server.chunking.RAChunkingInfoResp
import io.reactivex.functions.Consumer
import okhttp3.ResponseBody

internal class SentenceResultConsumer(
    private val callback: (RAChunkingInfoResp.SentenceResp?, Int) -> Unit,
    private val sentenceResult: RAChunkingInfoResp.SentenceResp?,
    private val score: Float
) : Consumer<ResponseBody> {
    override fun accept(t: ResponseBody?) {
        // The score is truncated, not rounded, so 87.9 becomes 87.
        callback(sentenceResult, score.toInt())
    }
}
