package com.liulishuo.kion.data.server.subject

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson writes and reads the single audio group under the key audioGroup.
 */
data class AnswerAudioRequestData(
    @SerializedName("audioGroup")
    val audioGroup: AudioGroup
) : AnswerRequestData(), Parcelable, Serializable
