package com.liulishuo.kion.data.server.chunking

/**
 * 一个句子的断句训练结果
 */
data class ChunkingResultReq(
    val chunkingId: String,
    val trainDurationInSecond: Long,
    val trainResult: ChunkingTrainResultReq
)
