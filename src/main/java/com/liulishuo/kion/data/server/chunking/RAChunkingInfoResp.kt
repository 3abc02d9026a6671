/*
 * Read-aloud chunking data. Each sentence holds a tree of ChunkingResp nodes, and the fields
 * outside the constructors (startChunking, conversationId, audioFilePath) are filled in on the
 * client after parsing. Because those fields are outside the constructors, equals and copy ignore
 * them.
 */
package com.liulishuo.kion.data.server.chunking

import java.io.Serializable
import java.util.UUID

/**
 * 朗读断句信息: the sentences of a read-aloud question, each with its tree of chunkings
 */
data class RAChunkingInfoResp(
    val id: String,
    var sentences: List<SentenceResp>
) : Serializable {

    data class SentenceResp(
        val sentenceString: String,
        val needChunking: Boolean,
        val chunkingInBase64: String?,
        val chunking: ChunkingResp
    ) : Serializable {
        /** 断句训练是否已开始 */
        var startChunking: Boolean = false
        /** One conversation with the repeat bot; a new one starts each time the sentence is trained */
        var conversationId: String? = null

        /**
         * Overwrites any earlier id with a new random UUID, so replies from an earlier round refer
         * to a conversation id the sentence no longer holds.
         */
        fun generateConversationId() {
            conversationId = UUID.randomUUID().toString()
        }

        /**
         * children can nest to any depth. combi, when present, is another node, and the view model
         * resolves its audio as well.
         */
        data class ChunkingResp(
            val id: String,
            val level: Int,
            val text: String?,
            val audioUrl: String?,
            val combi: ChunkingResp?,
            val children: List<ChunkingResp>?
        ) : Serializable {
            /** Local file of audioUrl once downloaded */
            var audioFilePath: String? = null
        }
    }
}
