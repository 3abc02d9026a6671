/*
 * Holds a question's audio id, a local file path and keyed answer choices, read from JSON through
 * Gson field names and made Parcelable by @Parcelize.
 */
package com.liulishuo.kion.data

import com.liulishuo.kion.data.server.subject.BaseSingleQuestionData
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.liulishuo.kion.util.toTreeMap
import kotlinx.android.parcel.Parcelize

@Parcelize
data class A2ATypeData(
        @SerializedName("audioId")
        val audioId: String,
        @Transient
        var localPath: String,
        @SerializedName("choice")
        val options: Map<String, A2AOptionData?>? = mapOf()
) : BaseSingleQuestionData(), Parcelable {

    /**
     * Returns the non-null choice values in the iteration order of the map from toTreeMap; a null
     * or empty options map yields an empty list.
     */
    fun getA2AOptionData(): List<A2AOptionData> {
        val datas = mutableListOf<A2AOptionData>()
        val map = options?.toTreeMap()
        map?.values?.forEach { it?.let { datas.add(it) } }
        return datas
    }
}
