/*
 * When the sentence audio body arrives, ignores its content and calls the callback with the next
 * sentence and the score fixed at construction.
 */
package com.liulishuo.kion.module.chunking.viewmodel

import com.liulishuo.kion.data.server.chunking.RAChunkingInfoResp.SentenceResp
import io.reactivex.functions.Consumer
import okhttp3.ResponseBody

internal class SentenceAudioConsumer(
    private val onSentenceAudio: (
        sentence: SentenceResp?,
        score: Int
    ) -> Unit,
    private val sentenceNext: SentenceResp?,
    private val score: Float
) : Consumer<ResponseBody> {
    override fun accept(it: ResponseBody) {
        // toInt truncates toward zero, so a score of 87.9 is reported as 87.
        onSentenceAudio(sentenceNext, score.toInt())
    }
}
