/*
 * Null-tolerant wrapper for asset durations: a missing context yields 0, the same as a failed
 * read.
 */
package com.liulishuo.kion.util

import android.content.Context

object MediaUtilsFacade {
    fun getAssetDuration(context: Context?, assetStringUri: String): Long {
        return context?.let { MediaUtils.readAssetDuration(it, assetStringUri) } ?: 0
    }
}
