/*
 * The bot's reply: a state naming the next move, plus chunk infos that the view model matches by
 * id against the sentence's tree.
 */
package com.liulishuo.kion.data.server.chunking

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 跟读机器人的回复: what to do next with the sentence, and the state of each chunk
 */
data class SentenceRepeatBotResp(val srResponse: SrResponse) : Serializable {

    data class SrResponse(
        @SerializedName("state")
        val stateEnum: StateEnum,
        val chunkingInfos: List<ChunkingInfoResp>
    ) : Serializable {

        data class ChunkingInfoResp(
            val id: String,
            var parentChunkId: String?,
            var isFocused: Boolean,
            @SerializedName("grade")
            var gradeEnum: GradeEnum?,
            var highlight: Boolean
        ) : Serializable
    }

    enum class StateEnum { REPEATED, UP, DOWN, NEXT, COMBINED, END }

    enum class GradeEnum { HIGH, MID, LOW }
}
