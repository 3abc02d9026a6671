/*
 * Encodes and uploads the recorded audio in a listening submission before it is sent. For each
 * part answer that has a single audio answer, the wav file is encoded to mp3 and the answer's
 * mp3Path is set on the request in place. That file is uploaded, and the result goes through an
 * AudioUrlMapper built for that answer. All uploads are zipped, and ReturnRequestMapper turns the
 * result into the request passed in.
 */
package com.liulishuo.kion.module.question.booster.viewmodel.question

import com.liulishuo.kion.data.server.booster.assignment.BoosterListeningFurtherLearnSubmitAnswerReq
import com.liulishuo.kion.util.qiniu.Mp3Encoder
import com.liulishuo.kion.util.qiniu.SimpleQiniuUploadHelper
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.io.File

object AnswerAudioUploadMapper : Function<BoosterListeningFurtherLearnSubmitAnswerReq, Observable<BoosterListeningFurtherLearnSubmitAnswerReq>> {
    override fun apply(t: BoosterListeningFurtherLearnSubmitAnswerReq): Observable<BoosterListeningFurtherLearnSubmitAnswerReq> {
        val list = mutableListOf<Observable<*>>()
        t.answers.forEach { questionAnswer ->
            questionAnswer.partAnswers.forEach { partAnswerBean ->
                partAnswerBean.singleAudioAnswer?.let { audioAnswer ->
                    val file = File(audioAnswer.wavPath)
                    // Fall back to the wav file when encoding yields nothing
                    audioAnswer.mp3Path = Mp3Encoder.encode(file)?.absolutePath ?: audioAnswer.wavPath
                    val upload = SimpleQiniuUploadHelper.upload(File(audioAnswer.mp3Path))
                            .map(AudioUrlMapper(audioAnswer))
                    list.add(upload)
                }
            }
        }
        // zip emits once every upload has emitted, and any failed upload fails the whole result;
        // with an empty list, zip completes without emitting.
        return Observable.zip(list, StringFilterMapper).map(ReturnRequestMapper(t))
    }
}
