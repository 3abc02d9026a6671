/*
 * Turns an answer submission into a stream. Each audio answer is encoded to mp3 and uploaded, the
 * returned key is written back into that answer, and the same request is emitted once every upload
 * has produced a value.
 */
package com.liulishuo.kion.module.question.booster.viewmodel.question

import com.liulishuo.kion.data.server.booster.assignment.BoosterSubmitAnswerReq
import com.liulishuo.kion.util.qiniu.Mp3Encoder
import com.liulishuo.kion.util.qiniu.SimpleQiniuUploadHelper
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.io.File

object AudioUploadMapper : Function<BoosterSubmitAnswerReq, Observable<BoosterSubmitAnswerReq>> {
    override fun apply(bean: BoosterSubmitAnswerReq): Observable<BoosterSubmitAnswerReq> {
        val qiniuApplies = ArrayList<Observable<String>>()
        bean.answers.forEach { answer ->
            answer.partAnswers.forEach { partAnswer ->
                partAnswer.singleAudioAnswer?.let { audioAnswer ->
                    val wav = File(audioAnswer.wavPath)
                    // Falls back to the wav file when encoding gives no result
                    val mp3Path = Mp3Encoder.encode(wav)?.absolutePath ?: audioAnswer.wavPath
                    // The path is stored on the answer before the upload, and the upload reads the
                    // file from it.
                    audioAnswer.mp3Path = mp3Path
                    qiniuApplies += SimpleQiniuUploadHelper.upload(File(audioAnswer.mp3Path)).map(AudioUrlSetter(audioAnswer))
                }
            }
        }
        // Zip waits for one key from each upload, and an error from any upload ends the stream.
        // With no audio answers the list is empty, so zip completes without emitting.
        return Observable.zip(qiniuApplies, NonNullStringFilter).map(ReturnBeanMapper(bean))
    }
}
