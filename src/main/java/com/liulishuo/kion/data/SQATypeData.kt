package com.liulishuo.kion.data

import com.liulishuo.kion.data.server.subject.BaseSingleQuestionData
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * SQA题型数据
 */
@Parcelize
data class SQATypeData constructor(
        @SerializedName("text")
        val text: String,
        @SerializedName("questionPart")
        val questionPart: List<SQAQuestPartData>
) : BaseSingleQuestionData(), Parcelable
