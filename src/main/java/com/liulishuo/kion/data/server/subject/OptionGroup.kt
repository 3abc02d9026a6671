/*
 * Groups a list of Option values read by Gson from the JSON key "options"; Parcelize can write the
 * list because Option is itself Parcelable.
 */
package com.liulishuo.kion.data.server.subject

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import java.io.Serializable

@Parcelize
data class OptionGroup(
    @SerializedName("options")
    val options: List<Option>
): Serializable, Parcelable
