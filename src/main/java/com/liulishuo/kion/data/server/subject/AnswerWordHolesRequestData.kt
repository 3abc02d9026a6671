package com.liulishuo.kion.data.server.subject

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson writes wordHoleGroup under the key "holes", so renaming the property keeps the JSON
 * unchanged.
 */
data class AnswerWordHolesRequestData(
    @SerializedName("holes")
    val wordHoleGroup: WordHoleGroup
) : AnswerRequestData(), Parcelable, Serializable
