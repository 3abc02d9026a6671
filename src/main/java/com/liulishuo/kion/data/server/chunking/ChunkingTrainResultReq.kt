/*
 * The bot conversation and recording result of one trained sentence; either may be null.
 */
package com.liulishuo.kion.data.server.chunking

data class ChunkingTrainResultReq(val conversationId: String?, val scoreResponse: String?)
