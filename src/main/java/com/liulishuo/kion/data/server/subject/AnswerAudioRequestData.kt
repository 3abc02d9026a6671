/*
 * Wraps an AudioGroup under the JSON key audioGroup as a kind of AnswerRequestData that is both
 * Parcelable and Serializable.
 */
package com.liulishuo.kion.data.server.subject

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Parcelize
data class AnswerAudioRequestData(
    @SerializedName("audioGroup")
    val audioGroup: AudioGroup
) : AnswerRequestData(), Parcelable, Serializable
