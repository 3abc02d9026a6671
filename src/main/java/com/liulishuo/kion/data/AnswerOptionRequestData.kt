/*
 * Request body for an option answer: one option, serialized by Gson under the key option and
 * parcelable between Android components.
 */
package com.liulishuo.kion.data

import com.liulishuo.kion.data.server.subject.AnswerRequestData
import com.liulishuo.kion.data.server.subject.Option
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import com.google.gson.annotations.SerializedName

@Parcelize
data class AnswerOptionRequestData(
        @SerializedName(value = "option")
        val option: Option
) : AnswerRequestData(), Parcelable
