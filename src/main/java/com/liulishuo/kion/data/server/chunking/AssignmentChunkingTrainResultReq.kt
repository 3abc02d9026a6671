/*
 * Uploads the collected sentence training results for one homework question in a single request.
 */
package com.liulishuo.kion.data.server.chunking

data class AssignmentChunkingTrainResultReq(
    val studentAssignmentId: String,
    val assignmentType: String,
    val questionId: String,
    val chunkingResults: List<ChunkingResultReq>
)
