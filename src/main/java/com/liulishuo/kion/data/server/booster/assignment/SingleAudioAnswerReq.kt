/*
 * One recorded answer. mp3Path and audioUrl start as null and are set later; being outside the
 * constructor, they are ignored by equals and copy.
 */
package com.liulishuo.kion.data.server.booster.assignment

import java.io.Serializable

/**
 * 录音作答: the score request's id and response, and the recording (wav, its mp3, and the uploaded key)
 */
data class SingleAudioAnswerReq(
    val requestId: String,
    val scoreResponse: String,
    val wavPath: String
) : Serializable {
    var mp3Path: String? = null
    var audioUrl: String? = null
}
