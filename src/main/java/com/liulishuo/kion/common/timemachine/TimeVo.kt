/*
 * Carries a duration and status message, plus an optional audio path and extra data.
 */
package com.liulishuo.kion.common.timemachine

data class TimeVo(
    val durationInMillis: Long,
    val audioFilePath: String = "",
    val bundleData: Any? = null,
    val statusMsg: String
)
