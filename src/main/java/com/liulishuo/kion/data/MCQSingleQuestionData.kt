/*
 * Groups a question's audio data with its list of options and flattens both into one Parcel. The
 * audio goes first, then the option count, then each option in list order. The Parcel constructor
 * reads them back in that same order. Any change to one side must be matched on the other.
 */
package com.liulishuo.kion.data

import com.liulishuo.kion.data.server.subject.BaseSingleQuestionData
import android.os.Parcel
import android.os.Parcelable

/**
 * 题目参数对象
 *
 * @param mcqAudioData 音频数据
 * [MCQAudioData]
 * @param options 选项数据
 * [MCQOptionData]
 */
data class MCQSingleQuestionData(
    val mcqAudioData: MCQAudioData,
    val options: List<MCQOptionData>
) : BaseSingleQuestionData(), Parcelable {
    constructor(parcel: Parcel) : this(
        MCQAudioData.CREATOR.createFromParcel(parcel),
        MutableList(parcel.readInt()) { MCQOptionData.CREATOR.createFromParcel(parcel) })

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        mcqAudioData.writeToParcel(parcel, 0)
        parcel.writeInt(options.size)
        options.forEach { it.writeToParcel(parcel, 0) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MCQSingleQuestionData> {
        override fun createFromParcel(parcel: Parcel): MCQSingleQuestionData {
            return MCQSingleQuestionData(parcel)
        }

        override fun newArray(size: Int): Array<MCQSingleQuestionData?> {
            return arrayOfNulls(size)
        }
    }

}
