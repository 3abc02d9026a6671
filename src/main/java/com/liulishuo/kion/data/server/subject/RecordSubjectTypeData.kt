/*
 * Describes a recorded-answer question read from JSON by Gson and parcelled between Android
 * components, and checks for each question main type that the fields that type needs are present.
 */
package com.liulishuo.kion.data.server.subject

import com.liulishuo.kion.data.SubjectType
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class RecordSubjectTypeData(
    @SerializedName("audioId")
    val audioId: String?,
    var audioLocalPath: String?,
    var audioDuration: Long?,
    var pictureLocalPath: String?,
    @SerializedName("pictureId")
    val pictureId: String?,
    // 原文本
    @SerializedName(value = "text", alternate = ["phoneticAlphabet"])
    val text: String?,
    var spokenText: String?
) : BaseSingleQuestionData(), Parcelable, IntegrityCheckData1 {
    /**
     * Always true, so only isValidData can reject this data.
     */
    override fun checkDownloadResourceValid(): Boolean = true

    override fun isValidData(type: String): Boolean {
        when {
            type.isEmpty() -> return false
            // RP, OR2, OR3 and OR4 need only text; audio and picture ids may be absent.
            type == SubjectType.RP.mainType || type == SubjectType.OR2.mainType ||
                    type == SubjectType.OR3.mainType || type == SubjectType.OR4.mainType -> return !text.isNullOrEmpty()
            type == SubjectType.P2S.mainType -> return !pictureId.isNullOrEmpty()
            // RA2 needs both fields, so text "hi" with a null audioId returns false.
            type == SubjectType.RA2.mainType -> return !text.isNullOrEmpty() && !audioId.isNullOrEmpty()
            else -> return false
        }
    }
}
