/*
 * Wraps an Option under the JSON key option as a kind of AnswerRequestData that is both Parcelable
 * and Serializable.
 */
package com.liulishuo.kion.data.server.subject

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Parcelize
data class AnswerOptionRequestData(
        @SerializedName("option")
        val option: Option
): AnswerRequestData(), Parcelable, Serializable
