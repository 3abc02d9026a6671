/*
 * Asks for per-word scores of a recording, measured against its reference text.
 */
package com.liulishuo.kion.data.server.chunking

data class MarkWordScoreReq(val refText: String, val scoreResponse: String)
