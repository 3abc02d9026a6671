/*
 * Wraps one server activity (its id, type and generic content) as a parcelable question whose
 * integrity check is handed off to the content.
 */
package com.liulishuo.kion.data

import com.liulishuo.kion.data.server.subject.BaseSingleQuestionData
import com.liulishuo.kion.data.server.subject.IntegrityCheckData
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ActivityData<T : ActivityContent>(
        @SerializedName("id")
        val id: String,

        @SerializedName("type")
        val type: String,

        @SerializedName("content")
        val content: T
) : BaseSingleQuestionData(), Parcelable, IntegrityCheckData {

    override fun isValidData(): Boolean {
        // Content implementing both interfaces is judged by isValidData alone and never by type.
        // Content implementing neither always passes.
        return if (content is IntegrityCheckData) {
            content.isValidData()
        } else if (content is TypedValidatable) {
            // Validity of this content depends on the activity type
            content.isValidForType(type)
        } else true
    }
}
