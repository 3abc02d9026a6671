/*
 * Request body for an audio answer: one audio group, serialized by Gson under the key audioGroup
 * and parcelable between Android components.
 */
package com.liulishuo.kion.data

import com.liulishuo.kion.data.server.subject.AnswerRequestData
import com.liulishuo.kion.data.server.subject.AudioGroup
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import com.google.gson.annotations.SerializedName

@Parcelize
data class AnswerAudioRequestData(
        @SerializedName(value = "audioGroup")
        val audioGroup: AudioGroup
) : AnswerRequestData(), Parcelable
