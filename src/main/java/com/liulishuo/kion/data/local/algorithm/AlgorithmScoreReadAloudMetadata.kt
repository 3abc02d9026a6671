/*
 * Gson model of read-aloud scoring metadata, nested metadata then score_meta like the general
 * form, but with only three required strings. getRequestId reads the innermost request_id. @Keep
 * stops shrinking from stripping classes that Gson fills by reflection.
 */
package com.liulishuo.kion.data.local.algorithm

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 朗读评分请求的 metadata (ReadAloudSentenceAlgoVo / ReadAloudChunkAlgoVo)
 */
@Keep
class AlgorithmScoreReadAloudMetadata(
    @SerializedName("metadata")
    val metadata: Metadata
) : BaseAlgorithmScoreMetaData() {

    override fun getRequestId(): String = metadata.scoreMeta.requestId

    @Keep
    class Metadata(
        @SerializedName("score_meta")
        val scoreMeta: ReadAloudScoreMeta
    ) : BaseMetadata() {

        @Keep
        class ReadAloudScoreMeta(
            @SerializedName("request_id")
            val requestId: String,
            @SerializedName("ref_answer")
            val refAnswer: String,
            @SerializedName("chunking_pb")
            val chunkingPb: String
        )
    }
}
