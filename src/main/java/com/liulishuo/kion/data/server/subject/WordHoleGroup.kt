/*
 * Groups holes read from the "holes" JSON key, with nullable entries; WordHole is itself
 * Parcelable and Serializable, so the nested list can be parcelled and serialized.
 */
package com.liulishuo.kion.data.server.subject

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class WordHoleGroup(@SerializedName("holes") val holes: List<WordHole?>) : Parcelable,
        Serializable
