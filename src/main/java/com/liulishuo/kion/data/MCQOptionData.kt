/*
 * Holds the text of one option and copies it to and from an Android Parcel: writeToParcel writes
 * the single string, and CREATOR rebuilds the object through the Parcel constructor.
 */
package com.liulishuo.kion.data

import com.liulishuo.kion.data.server.subject.BaseOptionData
import android.os.Parcel
import android.os.Parcelable

/**
 * 选项数据
 * @param text 选项文本
 */
data class MCQOptionData(val text: String) : BaseOptionData(), Parcelable {
    /**
     * Reads back the one string that writeToParcel writes.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MCQOptionData> {
        override fun createFromParcel(parcel: Parcel): MCQOptionData {
            return MCQOptionData(parcel)
        }

        override fun newArray(size: Int): Array<MCQOptionData?> {
            return arrayOfNulls(size)
        }
    }
}
