/*
 * A mapping function that keeps only the sentences whose needChunking is true, changing and
 * returning the same RAChunkingInfoResp.
 */
package com.liulishuo.kion.network.service

import com.liulishuo.kion.data.server.chunking.RAChunkingInfoResp

import io.reactivex.functions.Function

internal object RAChunkingNeedChunkingFilter : Function<RAChunkingInfoResp, RAChunkingInfoResp> {
    override fun apply(t: RAChunkingInfoResp): RAChunkingInfoResp {
        val sentences = t.sentences
        val finiteSentences = mutableListOf<RAChunkingInfoResp.SentenceResp>()

        for (s in sentences) {
            if (s.needChunking) {
                finiteSentences.add(s)
            }
        }

        // The list is replaced in place, so every holder of t sees the filtered result; an empty
        // input gives an empty list.
        t.sentences = finiteSentences

        return t
    }
}
