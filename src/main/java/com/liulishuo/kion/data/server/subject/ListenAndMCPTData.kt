/*
 * Parcelable model of a listen-and-choose question whose options arrive as a keyed map; resource
 * validity depends only on the local audio file, and getChoices turns the map into a list.
 */
package com.liulishuo.kion.data.server.subject

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.liulishuo.kion.util.FileUtil
import com.liulishuo.kion.util.toTreeMap
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ListenAndMCPTData(
  @SerializedName("stemText")
  val stemText: String?,
  @SerializedName("audioId")
  val audioId: String?,
  var audioLocalPath: String,
  @SerializedName("choice")
  val choices: Map<String, MCPOptionData?>? = mapOf()
) : BaseSingleQuestionData(), Parcelable {

  override fun checkDownloadResourceValid(): Boolean {
    return FileUtil.isFileExists(audioLocalPath)
  }

  // Non-null options, ordered by their keys
  fun getChoices(): List<MCPOptionData> {
    val tempList = mutableListOf<MCPOptionData>()
    // A null map, or an empty one, yields an empty list rather than null.
    choices?.toTreeMap()?.values?.forEach {
      it?.let {
        tempList.add(it)
      }
    }
    return tempList
  }
}
