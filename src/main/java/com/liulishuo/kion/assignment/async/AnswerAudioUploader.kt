/*
 * Turns one answer into a stream that emits it only after all of its audio parts have been
 * uploaded. Each part with a singleAudioAnswer is encoded to mp3 and uploaded, and the returned
 * key is written into its audioUrl. The uploads are zipped together, and once every upload has
 * emitted, the same bean is passed on.
 */
package com.liulishuo.kion.assignment.async

import com.liulishuo.kion.db.entity.SubmitQuestionAnswerRealm
import com.liulishuo.kion.util.qiniu.Mp3Encoder
import com.liulishuo.kion.util.qiniu.SimpleQiniuUploadHelper
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.io.File

/**
 * 2）处理所有的 mp3 上传
 * 并在这里将 mp3 url 的设置到 bean 中
 */
internal object AnswerAudioUploader : Function<SubmitQuestionAnswerRealm, Observable<SubmitQuestionAnswerRealm>> {
    override fun apply(bean: SubmitQuestionAnswerRealm): Observable<SubmitQuestionAnswerRealm> {
        val audioUploadObservableList = mutableListOf<Observable<String>>()
        bean.answers.forEach { answer ->
            answer.partAnswers.forEach { partAnswer ->
                val audioAnswer = partAnswer.singleAudioAnswer ?: return@forEach
                val wavFile = File(audioAnswer.wavPath)
                val mp3File = Mp3Encoder.encode(wavFile)
                val mp3FilePath = audioAnswer.wavPath
                // If encoding returns null, mp3Path falls back to the wav path, so the wav file
                // itself is uploaded.
                audioAnswer.mp3Path = mp3File?.absolutePath ?: mp3FilePath
                val mp3Uploader = SimpleQiniuUploadHelper.upload(File(audioAnswer.mp3Path)).map(AudioUrlMapper(audioAnswer))
                audioUploadObservableList.add(mp3Uploader)
            }
        }
        // 拿到了返回数组[Object]
        return Observable.zip<String, List<String>>(audioUploadObservableList, StringArrayFilter).map(AnswerBeanMapper(bean))
    }
}
