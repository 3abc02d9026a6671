/*
 * Holds the optional JSON "keyWords" list, stored under refText, and parcelable between Android
 * components.
 */
package com.liulishuo.kion.data.server.subject

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ScorePoint(
        @SerializedName("keyWords")
        val refText: List<String>?
) : BaseOptionData(), Parcelable
