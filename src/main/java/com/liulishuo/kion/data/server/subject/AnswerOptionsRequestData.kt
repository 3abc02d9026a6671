package com.liulishuo.kion.data.server.subject

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson writes optionGroup under the key "options", so renaming the property keeps the JSON
 * unchanged.
 */
data class AnswerOptionsRequestData(
    @SerializedName("options")
    val optionGroup: OptionGroup
) : AnswerRequestData(), Parcelable, Serializable
