/*
 * Holds one hole's words, read by Gson from the "words" JSON key; any entry may be null.
 */
package com.liulishuo.kion.data.server.subject

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class WordHole(@SerializedName("words") val words: List<String?>) : Parcelable, Serializable
