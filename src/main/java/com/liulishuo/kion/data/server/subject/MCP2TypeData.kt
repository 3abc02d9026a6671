/*
 * Models one picture-choice question from JSON, checking its downloaded file and its audio id and
 * option pictures, and lists its options.
 */
package com.liulishuo.kion.data.server.subject

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.liulishuo.kion.util.FileUtil
import com.liulishuo.kion.util.toTreeMap
import kotlinx.android.parcel.Parcelize

/**
 * 功能描述：MCP2，图片交互题
 * 输入状态：单选题
 */
@Parcelize
data class MCP2TypeData(
    @SerializedName("audioId")
    val audioId: String,
    var localPath: String,
    @SerializedName("choice")
    val options: Map<String, MCPOptionData?>? = emptyMap()
) : BaseSingleQuestionData(), Parcelable, IntegrityCheckData {

    /**
     * Only the file at localPath is checked here.
     */
    override fun checkDownloadResourceValid(): Boolean {
        return FileUtil.isResourceValid(localPath)
    }

    override fun isValidData(): Boolean {
        // 音频id不为空，且每个选项都带有图片才有效
        val invalidOptions = options?.filterValues { it == null || it.pictureId.isNullOrEmpty() } ?: return false

        // Null options already returned false; an empty map passes, so {} with audioId "a1" is
        // valid.
        return audioId.isNotEmpty() && invalidOptions.isEmpty()
    }

    /**
     * Null options or entries are dropped, so the list may be shorter or empty.
     */
    fun getMCPOptionData(): List<MCPOptionData> {
        return mutableListOf<MCPOptionData>().apply {
            options?.let {
                // 按key值顺序排列
                it.toTreeMap()?.values?.filterNotNull()?.forEach { data ->
                    add(data)
                }
            }
        }
    }
}
