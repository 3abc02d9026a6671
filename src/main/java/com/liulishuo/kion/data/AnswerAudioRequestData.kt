package com.liulishuo.kion.data

import com.liulishuo.kion.data.server.subject.AnswerRequestData
import com.liulishuo.kion.data.server.subject.AudioGroup
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Answer request whose sole field Gson serializes under the key audioGroup.
 */
data class AnswerAudioRequestData(
        @SerializedName(value = "audioGroup")
        val audioGroup: AudioGroup
) : AnswerRequestData(), Parcelable
