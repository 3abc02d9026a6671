/*
 * Audio question part parsed by Gson and passed between Android components as a Parcelable.
 */
package com.liulishuo.kion.data.server.subject

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SQAQuestPartData(
        @SerializedName("audioId")
        val audioId: String,
        var localPath: String,
        var duration: Long,
        @SerializedName("algoRefAnswers")
        val algoRefAnswers: List<AlternativeAnswer>?,
        @SerializedName("refText")
        val refText: String?
) : BaseOptionData(), Parcelable
