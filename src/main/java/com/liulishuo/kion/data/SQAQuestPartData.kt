/*
 * Describes one part of a question by its audio id, local file path, duration, optional key points
 * and reference text, and copies it to and from a Parcel. writeToParcel and the Parcel constructor
 * handle the five fields in one fixed order, so changing either side alone would misread every
 * later field.
 */
package com.liulishuo.kion.data

import com.liulishuo.kion.data.server.subject.BaseOptionData
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SQAQuestPartData(
    @SerializedName("audioId") val audioId: String,
    var localPath: String,
    var duration: Long,
    @SerializedName("keyPoints") val keyPoints: List<String>?,
    @SerializedName("refText") val refText: String
) : BaseOptionData(), Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        parcel.createStringArrayList(),
        parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(audioId)
        parcel.writeString(localPath)
        parcel.writeLong(duration)
        // A null list is written so that createStringArrayList in the Parcel constructor reads it
        // back as null rather than as an empty list.
        parcel.writeStringList(keyPoints)
        parcel.writeString(refText)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SQAQuestPartData> {
        override fun createFromParcel(parcel: Parcel): SQAQuestPartData {
            return SQAQuestPartData(parcel)
        }

        override fun newArray(size: Int): Array<SQAQuestPartData?> {
            return arrayOfNulls(size)
        }
    }


}
