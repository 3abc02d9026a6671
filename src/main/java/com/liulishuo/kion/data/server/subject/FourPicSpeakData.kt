/*
 * Holds the data for one picture-description question, with the server's picture, thumbnail, audio
 * and answer fields next to their local file paths, and reports whether the downloaded files are
 * present.
 */
package com.liulishuo.kion.data.server.subject

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.liulishuo.kion.util.FileUtil
import kotlinx.android.parcel.Parcelize

/**
 * 看图说系列
 */
@Parcelize
data class FourPicSpeakData(
    @SerializedName("pictureIds")
    val pictureIds: List<String>? = null,
    // 本地存储路径
    @Expose
    val localPicturePathList: List<String> = arrayListOf(),
    @SerializedName("thumbsPictureId")
    val thumbsPictureId: String? = null,
    // 本地缩略图路径
    @Expose
    var localThumbsPicturePath: String = "",
    @SerializedName("refAudioId")
    val refAudioId: String? = null,
    @SerializedName("algoRefAnswers")
    val algoRefAnswers: List<AlternativeAnswer>? = null
) : BaseSingleQuestionData(), Parcelable {
    override fun checkDownloadResourceValid(): Boolean {
        // The thumbnail path is checked first, and a failed check returns false without looking at
        // the picture list.
        return if (!FileUtil.filesExist(localThumbsPicturePath)) {
            false
        } else {
            // The spread operator passes every local picture path as one vararg call.
            FileUtil.filesExist(*localPicturePathList.toTypedArray())
        }
    }
}
