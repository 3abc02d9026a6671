/*
 * Maps a chunk node's numeric level to a named depth, from 0 for the sentence down to 3 for a
 * word.
 */
package com.liulishuo.kion.data.server.chunking

/**
 * 断句层级: a sentence splits into chunks, a chunk into sub chunks, a sub chunk into words
 */
enum class SrChunkLevelEnum(val level: Int) {
    Sentence(0), Chunk(1), SubChunk(2), Word(3);

    companion object {
        /** An unknown level counts as a word, the smallest unit */
        fun build(level: Int): SrChunkLevelEnum = values().firstOrNull { it.level == level } ?: Word
    }
}
