/*
 * Holds the Gson-parsed data for one question: picture ids, reference audio ids and alternative
 * answers. It also carries local picture paths, intro text and an answer time, which are marked
 * with @Expose set to false both ways. The local path list has to be filled before the download
 * check reads it.
 */
package com.liulishuo.kion.data.server.subject

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.liulishuo.kion.util.FileUtil
import java.io.Serializable
import java.util.concurrent.TimeUnit
import kotlinx.android.parcel.Parcelize

@Parcelize
data class OpenP2SData(
    @SerializedName("pictureIds")
    val pictureIds: List<String>? = null,
    @Expose(serialize = false, deserialize = false)
    val localPicturePathList: MutableList<String> = mutableListOf(),
    @SerializedName("refAudioIds")
    val refAudioIds: List<String>? = null,
    @SerializedName("algoRefAnswers")
    val algoRefAnswers: List<AlternativeAnswer>? = null,
    @Expose(serialize = false, deserialize = false)
    var introText: String? = null,
    @Expose(serialize = false, deserialize = false)
    private var answerTime: Long? = null
) : BaseSingleQuestionData(), Parcelable, Serializable {
    /**
     * Passes every stored local picture path to FileUtil.isFilesValid at once and returns its
     * verdict.
     */
    override fun checkDownloadResourceValid(): Boolean =
        FileUtil.isFilesValid(*localPicturePathList.toTypedArray())

    /**
     * Takes seconds, so 45 makes getAnswerTime return 45000 milliseconds.
     */
    fun setAnswerTime(answerTime: Long?) {
        this.answerTime = answerTime
    }

    // answerTime is held in seconds; without one, 90 seconds are allowed
    fun getAnswerTime(): Long =
        answerTime?.let { TimeUnit.SECONDS.toMillis(it) } ?: 90000L
}
