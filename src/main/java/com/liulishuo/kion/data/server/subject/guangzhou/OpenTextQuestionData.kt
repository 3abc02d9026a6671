/*
 * Parcelable open text question whose parts Gson reads from the "questionPart" key.
 */
package com.liulishuo.kion.data.server.subject.guangzhou

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.liulishuo.kion.data.server.subject.BaseSingleQuestionData
import kotlinx.android.parcel.Parcelize

/**
 * 开放文本题
 */
@Parcelize
data class OpenTextQuestionData(
    @SerializedName("questionPart")
    val questionParts: List<OpenTextQuestionPart>
) : BaseSingleQuestionData(), Parcelable {
    /**
     * Reports valid without inspecting questionParts, so this check never fails.
     */
    override fun checkDownloadResourceValid() = true
}
