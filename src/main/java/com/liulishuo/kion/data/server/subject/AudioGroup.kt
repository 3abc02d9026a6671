/*
 * Wraps the list of Audio items read from the JSON key audios, passable as Parcelable or
 * Serializable.
 */
package com.liulishuo.kion.data.server.subject

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AudioGroup(
        @SerializedName("audios")
        val audios: List<Audio>
) : Parcelable, Serializable
