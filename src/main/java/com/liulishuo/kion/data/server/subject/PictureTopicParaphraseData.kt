/*
 * Holds one picture-based paraphrase question as a Parcelable data class; Gson reads the annotated
 * fields from the given JSON keys, and the mutable vars can be changed after construction.
 */
package com.liulishuo.kion.data.server.subject

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize writes and restores only the constructor properties listed here.
 */
@Parcelize
data class PictureTopicParaphraseData(
    @SerializedName("text") val text: String?,
    @SerializedName("pictureId") val pictureId: String?,
    var appPictureUrl: String?,
    var pictureLocalPath: String?,
    var appIntroText: String?,
    var appRecordDuration: Long?,
    @SerializedName("algoRefAnswers") val algoRefAnswers: List<AlternativeAnswer>? = null
) : BaseSingleQuestionData(), Parcelable {
    /**
     * Always returns true, so this question type never fails the download-resource check.
     */
    override fun checkDownloadResourceValid(): Boolean {
        return true
    }
}
