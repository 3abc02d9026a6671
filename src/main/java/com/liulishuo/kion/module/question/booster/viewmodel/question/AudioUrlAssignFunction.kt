/*
 * Map step that stores each upload key as the bound answer's audioUrl and passes the key on
 * unchanged for the zip.
 */
package com.liulishuo.kion.module.question.booster.viewmodel.question

import com.liulishuo.kion.data.server.booster.assignment.SingleAudioAnswerReq
import io.reactivex.functions.Function

internal class AudioUrlAssignFunction<T, R>(private val answerRequest: SingleAudioAnswerReq) : Function<String, String> {


    override fun apply(qiniuKey: String): String {
        answerRequest.audioUrl = qiniuKey
        return qiniuKey
    }
}
