/*
 * Holds a question's audio id, a locally set path and a map of options read from the JSON key
 * "choice". Its one method turns that map into a flat list.
 */
package com.liulishuo.kion.data

import com.liulishuo.kion.data.server.subject.BaseSingleQuestionData
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.liulishuo.kion.util.toTreeMap
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MCP3TypeData(
        @SerializedName("audioId") val audioId: String,
        @Transient var localPath: String,
        @SerializedName("choice") val options: Map<String, MCP3OptionData?>? = emptyMap()
): BaseSingleQuestionData(), Parcelable {

    /**
     * Returns the non-null options, ordered by their keys.
     */
    fun getMCP3OptionData(): MutableList<MCP3OptionData> {
        val list = mutableListOf<MCP3OptionData>()
        // A null options map or a null result from toTreeMap leaves the list empty, and null
        // entries inside the map are dropped.
        options?.apply {
            val sortedMap = this.toTreeMap()
            sortedMap?.let { map ->
                map.values.forEach { option ->
                    option?.let { list.add(it) }
                }
            }
        }
        return list
    }

}
