/*
 * Carries one option's index as a string, read by Gson from the JSON key "index", and is both
 * Parcelable and Serializable.
 */
package com.liulishuo.kion.data.server.subject

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import java.io.Serializable

@Parcelize
data class Option(
    @SerializedName("index")
    val index: String
): Serializable, Parcelable
