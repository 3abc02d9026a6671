/*
 * Two maps from asset id to its url and file name; audio assets also carry a duration and optional
 * texts. The maps are mutable, and either one may be null.
 */
package com.liulishuo.kion.data.server.assignment.question

import java.io.Serializable

/**
 * 作业资源, keyed by audioId / pictureId
 */
data class AssetsBean(
    val audioAssets: MutableMap<String, AudioAssetBean>?,
    val pictureAssets: MutableMap<String, PictureAssetBean>?
) : Serializable {
    data class AudioAssetBean(
        val url: String,
        val filename: String,
        val duration: Long,
        val text: String?,
        val spokenText: String?
    ) : Serializable

    data class PictureAssetBean(val url: String, val filename: String) : Serializable
}
