/*
 * Bundles one chunk's display data: its level, the sentence-repeat chunk response and the
 * read-aloud chunk bean, plus mutable width and end margin, both starting at 0.
 */
package com.liulishuo.kion.chunking.result

import com.liulishuo.kion.data.server.chunking.RAChunkingInfoResp
import com.liulishuo.kion.data.server.chunking.SentenceRepeatBotResp
import com.liulishuo.kion.data.server.chunking.SrChunkLevelEnum

data class ChunkingResultVo(
    val srChunkLevelEnum: SrChunkLevelEnum,
    var srResponseChunkInfo: SentenceRepeatBotResp.SrResponse.ChunkingInfoResp,
    val chunkingBean: RAChunkingInfoResp.SentenceResp.ChunkingResp,
    var width: Int = 0,
    var marginEnd: Int = 0
)
