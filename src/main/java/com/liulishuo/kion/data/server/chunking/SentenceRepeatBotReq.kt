/*
 * One turn sent to the repeat bot: the recording's score, its word scores and the conversation.
 * isRetrans is mutable, so the same request can be marked as a resend.
 */
package com.liulishuo.kion.data.server.chunking

data class SentenceRepeatBotReq(
    val botId: String,
    val bdReference: String?,
    val conversationId: String?,
    val eventId: String,
    /** 重发 */
    var isRetrans: Boolean = false,
    val score: Int,
    val useId: String,
    val rawWordsScore: List<WordScoreResp>?,
    val neededAlgoScore: Boolean = true
)
