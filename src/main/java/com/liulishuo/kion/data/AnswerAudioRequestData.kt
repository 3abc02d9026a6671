package com.liulishuo.kion.data

import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Answer request whose sole field Gson serializes under the key audioGroup.
 */
data class AnswerAudioRequestData(
        @SerializedName(value = "audioGroup")
        val audioGroup: AudioGroup
) : AnswerRequestData(), Parcelable
