/*
 * Holds a picture option: Gson reads pictureId from its JSON key, localPath stays mutable, and
 * @Parcelize generates the Parcelable code.
 */
package com.liulishuo.kion.data.server.subject

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MCPOptionData(
    @SerializedName("pictureId")
    val pictureId: String,
    var localPath: String
): BaseOptionData(), Parcelable
