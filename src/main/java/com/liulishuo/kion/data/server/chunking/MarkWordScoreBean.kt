package com.liulishuo.kion.data.server.chunking

import java.io.Serializable

/**
 * 句子的逐词打分结果
 */
data class MarkWordScoreBean(
    val id: String,
    val score: Int,
    val wordsScore: List<WordScoreResp>?
) : Serializable {
    /** 85 分及以上直接进入下个句子 */
    fun passed(): Boolean = score >= 85
}
