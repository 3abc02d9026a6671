/*
 * Holds one audio recording's local WAV path, optional MP3 path and URL, and the scorer's response
 * text.
 */
package com.liulishuo.kion.data.server.subject

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcelable code; mp3Path and url default to empty strings rather than
 * null.
 */
@Parcelize
data class Audio(
        @Expose
        var wavPath: String,

        @Expose
        var mp3Path: String? = "",

        @SerializedName("url")
        var url: String? = "",

        @SerializedName("scorerResponse")
        val scorerResponse: String
) : Parcelable, Serializable
