/*
 * Stores the key returned by an upload into the audio answer's audioUrl as a side effect, and
 * passes the key through unchanged.
 */
package com.liulishuo.kion.assignment.async

import com.liulishuo.kion.db.entity.SingleAudioAnswerRealm
import io.reactivex.functions.Function

internal class AudioUrlMapper(private val audioAnswer: SingleAudioAnswerRealm) : Function<String, String> {
    override fun apply(qiniuKey: String): String {
        audioAnswer.audioUrl = qiniuKey
        return qiniuKey
    }
}
