/*
 * Holds one answer option that Gson reads from the checked, text and type keys, and that can pass
 * between Android components as a Parcelable.
 */
package com.liulishuo.kion.data

import com.liulishuo.kion.data.server.subject.BaseOptionData
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MCP3OptionData(
        @SerializedName("checked")
        val checked: Boolean? = false,
        @SerializedName("text")
        val text: String,
        @SerializedName("type")
        val type: String? = ""
) : BaseOptionData(), Parcelable {
    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents() = 0
}
