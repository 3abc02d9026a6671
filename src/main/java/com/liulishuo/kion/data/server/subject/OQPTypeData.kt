/*
 * Holds one question's audio reference and question parts; Gson fills the annotated fields, and
 * Parcelable lets instances pass between Android components.
 */
package com.liulishuo.kion.data.server.subject

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class OQPTypeData(@field:com.google.gson.annotations.SerializedName("audioId") val audioId: String?,
                       var audioDuration: Long?,
                       var audioPath: String?,
                       @field:com.google.gson.annotations.SerializedName("questionPart") val questionParts: List<OQPQuestionPart>) : BaseSingleQuestionData(), Parcelable {

    /**
     * Always returns true, without looking at audioPath or audioDuration.
     */
    override fun checkDownloadResourceValid(): Boolean = true

}
