/*
 * Holds one listen-and-retell question read from JSON by Gson, together with two local file paths
 * that are mutable and carry no serialized name. Instances can be passed as a Parcelable or a
 * Serializable. The download check looks at the local paths, and getText returns the stored text
 * only after formatting it.
 */
package com.liulishuo.kion.data.server.subject.guangzhou

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.liulishuo.kion.data.server.subject.AlternativeAnswer
import com.liulishuo.kion.data.server.subject.BaseSingleQuestionData
import com.liulishuo.kion.util.FileUtil
import com.liulishuo.kion.util.PhoneNumberFormatter
import kotlinx.android.parcel.Parcelize
import java.io.Serializable

/**
 * Parcelize builds the parcel code from every constructor property, including the private text and
 * both mutable local paths.
 */
@Parcelize
data class ListenAndRetellData(
        @SerializedName(value = "pictureId")
        val pictureId: String? = null
    , @Expose
        var localPictureThumbPath: String? = null
    , @SerializedName(value = "text")
        private val text: String? = null
    , @SerializedName(value = "promptText")
        val promptText: String? = null
    , @SerializedName(value = "audioId")
        val audioId: String? = null
    , @Expose
        var localAudioPath: String? = null
    , @SerializedName(value = "refAudioIds")
        val refAudioIds: List<String>? = null
    , @SerializedName(value = "algoRefAnswers")
        val algoRefAnswers: List<AlternativeAnswer>? = null
) : BaseSingleQuestionData(), Parcelable, Serializable {

    override fun checkDownloadResourceValid(): Boolean {
        // Only the picture thumbnail and audio paths are checked; the remote ids and the reference
        // audio list play no part in the result.
        return FileUtil.isResourceValid(localPictureThumbPath, localAudioPath)
    }

    // The raw text is only exposed after formatting.
    fun getText(): String? {
        // What a null text yields is decided by PhoneNumberFormatter.
        return PhoneNumberFormatter.format(text)
    }
}
