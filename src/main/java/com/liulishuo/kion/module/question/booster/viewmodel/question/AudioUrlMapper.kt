/*
 * Passes a string through an RxJava map step unchanged, and as a side effect stores it on the
 * given request as its audio URL.
 */
package com.liulishuo.kion.module.question.booster.viewmodel.question

import com.liulishuo.kion.data.server.booster.assignment.SingleAudioAnswerReq
import io.reactivex.functions.Function

internal class AudioUrlMapper constructor(private val request: SingleAudioAnswerReq) : Function<String, String> {
    override fun apply(qiniuKey: String): String {
        request.audioUrl = qiniuKey
        return qiniuKey
    }
}
