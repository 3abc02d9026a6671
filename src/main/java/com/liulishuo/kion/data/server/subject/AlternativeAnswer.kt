/*
 * Holds one alternative answer that Gson fills from the JSON keys scorePoints, isCorrect and
 * refText, with Parcelable code generated by Parcelize.
 */
package com.liulishuo.kion.data.server.subject

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AlternativeAnswer(
    @SerializedName("scorePoints")
    val mScorePoints: List<ScorePoint>?,
    @SerializedName("isCorrect")
    val correct: Boolean,
    @SerializedName("refText")
    val refText: String?
) : BaseOptionData(), Parcelable
