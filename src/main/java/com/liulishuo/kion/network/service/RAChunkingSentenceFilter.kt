/*
 * An RxJava mapping function that strips the sentences not flagged needChunking from an
 * RAChunkingInfoResp and hands back that same object.
 */
package com.liulishuo.kion.network.service

import com.liulishuo.kion.data.server.chunking.RAChunkingInfoResp

import io.reactivex.functions.Function

internal object RAChunkingSentenceFilter : Function<RAChunkingInfoResp, RAChunkingInfoResp> {

    override fun apply(t: RAChunkingInfoResp): RAChunkingInfoResp {
        val sentences = t.sentences
        val finiteSentences = mutableListOf<RAChunkingInfoResp.SentenceResp>()

        // Input order is kept: sentences flagged true, false, true leave the first and third, in
        // that order.
        for (s in sentences) {
            if (s.needChunking) {
                finiteSentences.add(s)
            }
        }

        t.sentences = finiteSentences

        return t
    }
}
