package com.liulishuo.kion.data.server.home

import java.io.Serializable

/**
 * 版本检查; updateStrategy is an UpdateStrategy value
 */
data class VersionCheckResponse(
    val version: String,
    val title: String?,
    val hint: String?,
    val url: String,
    val md5: String?,
    val updateStrategy: Int
) : Serializable
