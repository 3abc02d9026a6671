/*
 * Turns a submit request into an Observable that emits that same request after each audio part
 * answer has been encoded, uploaded and given its returned key as audioUrl. The keys reach the
 * request only as side effects on the answer objects, since BeanPassthroughFunction drops the list
 * that zip combines.
 */
package com.liulishuo.kion.module.question.booster.viewmodel.question

import com.liulishuo.kion.data.server.booster.assignment.BoosterSubmitAnswerReq
import com.liulishuo.kion.util.qiniu.Mp3Encoder
import com.liulishuo.kion.util.qiniu.SimpleQiniuUploadHelper
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.io.File

internal object AudioUploadFunction : Function<BoosterSubmitAnswerReq, Observable<BoosterSubmitAnswerReq>> {

    override fun apply(bean: BoosterSubmitAnswerReq): Observable<BoosterSubmitAnswerReq> {
        val list = mutableListOf<Observable<String>>()
        bean.answers.forEach { answer -> answer.partAnswers.forEach { partAnswer ->
            partAnswer.singleAudioAnswer?.let { audioAnswer ->
                // Convert wav to mp3 (keeping the wav if that fails), upload it and store the key as audioUrl.
                val f = Mp3Encoder.encode(File(audioAnswer.wavPath))
                audioAnswer.mp3Path = f?.absolutePath ?: audioAnswer.wavPath
                val upload = SimpleQiniuUploadHelper.upload(File(audioAnswer.mp3Path)).map(AudioUrlAssignFunction<String, String>(audioAnswer))
                list.add(upload)
            }
        } }
        // An empty list makes zip complete without emitting the request, and any failed upload
        // ends the zip with that error.
        return Observable.zip(list, StringListFilter).map(
                BeanPassthroughFunction<List<String>, BoosterSubmitAnswerReq>(bean))
    }
}
