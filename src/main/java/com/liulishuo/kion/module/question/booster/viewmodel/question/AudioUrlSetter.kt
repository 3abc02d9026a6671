/*
 * Copies each upload key into its audio answer's audioUrl, then passes the key on unchanged for
 * the zip.
 */
package com.liulishuo.kion.module.question.booster.viewmodel.question

import com.liulishuo.kion.data.server.booster.assignment.SingleAudioAnswerReq
import io.reactivex.functions.Function

class AudioUrlSetter(
    private val request: SingleAudioAnswerReq
) : Function<String, String> {
    override fun apply(qiniuKey: String): String {
        request.audioUrl = qiniuKey
        return qiniuKey
    }
}
