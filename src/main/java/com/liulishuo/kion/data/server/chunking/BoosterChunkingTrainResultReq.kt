/*
 * Uploads a booster question's training results together with the answer selection rule.
 */
package com.liulishuo.kion.data.server.chunking

data class BoosterChunkingTrainResultReq(
    val studentShsebpId: String,
    val questionId: String,
    val answerSelectionRule: Int,
    val chunkingResults: List<ChunkingResultReq>
)
