/*
 * Carries one option's picture id, read from JSON "pictureId", and a local path that Gson skips as
 * transient.
 */
package com.liulishuo.kion.data

import com.liulishuo.kion.data.server.subject.BaseOptionData
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MCPOptionData(
        @SerializedName("pictureId") val pictureId: String,
        @Transient var localPath: String
) : BaseOptionData(), Parcelable
