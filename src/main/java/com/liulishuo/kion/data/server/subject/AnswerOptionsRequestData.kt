/*
 * Wraps an OptionGroup as one parcelable, serializable kind of answer request.
 */
package com.liulishuo.kion.data.server.subject

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Parcelize
data class AnswerOptionsRequestData(
    @SerializedName("options")
    val optionGroup: OptionGroup
) : AnswerRequestData(), Parcelable, Serializable
