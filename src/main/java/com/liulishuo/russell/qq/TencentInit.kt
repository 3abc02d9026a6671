package com.liulishuo.russell.qq

import android.content.Context

/**
 * Pair of appId and context.
 */
internal data class TencentInit(val appId: String, val context: Context)
