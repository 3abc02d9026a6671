package com.liulishuo.kion.data

import com.liulishuo.kion.data.server.subject.BaseSingleQuestionData
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.liulishuo.kion.util.toTreeMap
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MCP2TypeData(
        @SerializedName("audioId")
        val audioId: String,
        @Transient
        var localPath: String,
        @SerializedName("choice")
        val options: Map<String, MCPOptionData?>? = emptyMap()
) : BaseSingleQuestionData(), Parcelable {
    /**
     * Non-null options, in the key order of the sorted map.
     */
    fun getMCPOptionData(): List<MCPOptionData> {
        val result = mutableListOf<MCPOptionData>()
        // A null options map yields an empty list
        // rather than null.
        options?.let { map ->
            map.toTreeMap()?.let {
                it.values.forEach {
                    // Null option values are skipped, so the list can be shorter than the map.
                    it?.let { result.add(it) }
                }
            }
        }
        return result
    }

    override fun describeContents() = 0
}
