package com.liulishuo.kion.module.question.assignment.viewmodel

import android.net.Uri
import com.liulishuo.kion.KionApplicationContext
import com.liulishuo.kion.util.MediaUtils
import com.liulishuo.lingoplayer.uri.LlsUriFactory

interface IAssignmentAudioUri {

    fun getResultWrongUri(): Uri {
        return LlsUriFactory.assetUri("audio/common_result_false.mp3")
    }

    fun getResultCorrectUri(): Uri {
        return LlsUriFactory.assetUri("audio/common_result_correct.mp3")
    }

    fun getResultPopBonusUri(): Uri {
        return LlsUriFactory.assetUri("audio/common_result_pop_bonus.mp3")
    }

    fun getStartRecordUri(): Uri {
        return LlsUriFactory.assetUri("audio/common_start_record.mp3")
    }

    fun getStartRecordDuration(): Long {
        return MediaUtils.readAssetDuration(KionApplicationContext.application, getStartRecordUri().toString())
    }

    fun getStopRecordUri(): Uri {
        return LlsUriFactory.assetUri("audio/common_stop_record.mp3")
    }

    fun getStopRecordDuration(): Long {
        return MediaUtils.readAssetDuration(KionApplicationContext.application, getStopRecordUri().toString())
    }


    fun getSilenceUri(): Uri {
        return LlsUriFactory.assetUri("silence6.mp3")
    }

    fun getSilenceUriString(): String {
        return getSilenceUri().toString()
    }


    fun getDiUri(): Uri {
        return LlsUriFactory.assetUri("record_0_m.mp3")
    }

    fun getDiDuration(): Long {
        return MediaUtils.readAssetDuration(KionApplicationContext.application, getDiUri().toString())
    }

    // joins the urls with commas into an lls://concat uri
    fun getConcatUri(vararg audioUrls: String): Uri {
        // For ("a", "b") this builds "a,b", and with no arguments the urls parameter is empty.
        var concatUrls = ""
        audioUrls.forEachIndexed { index, audioUri ->
            concatUrls += if (index != audioUrls.size - 1) {
                "$audioUri,"
            } else {
                audioUri
            }
        }

        // appendQueryParameter encodes the value, so in the string form each comma appears as %2C.
        return Uri.Builder().scheme("lls").authority("concat")
                .appendQueryParameter(
                        "urls",
                        concatUrls
                ).build()
    }


    fun getConcatUriString(vararg audioUrls: String): String {
        return getConcatUri(*audioUrls).toString()
    }

    fun getTwiceDuration(duration: Long?): Long {
        // A null duration gives 0; 1500 gives 3000, and the silence between the plays isn't
        // counted.
        return duration?.let { it * 2 } ?: 0
    }

    fun getTwiceUriString(audioUri: String): String {
            return getConcatUriString(
                    audioUri,
                    getSilenceUriString(),
                    audioUri
            )
    }

    /**
     * Same audio, silence, audio sequence as getTwiceUriString, but built by
     * LlsUriFactory.concatAll.
     */
    fun getTwiceUriWithSilence(audioUrl: String): Uri {
        return LlsUriFactory.concatAll(audioUrl, getSilenceUriString(), audioUrl)
    }

    fun getTwiceDurationWithSilence(duration: Long?): Long {
        // Adds a fixed 1000 to the doubled length: null gives 1000, and 1500 gives 4000.
        return if (duration == null) {
            1000
        } else {
            duration * 2 + 1000
        }

    }
}
