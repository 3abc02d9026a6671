/*
 * Sums the bytes in the internal cache, the external cache when present, the internal download
 * folder and the user folder, and formats the total only from 1 MiB up; the mapped Context is
 * ignored in favour of the constructor's.
 */
package com.liulishuo.kion.util

import android.content.Context
import io.reactivex.functions.Function

internal class CacheSizeFunction(val context: Context) : Function<Context, String> {

    override fun apply(it: Context): String {
        var cacheSize = FileUtils.getFolderSize(context.cacheDir)
        cacheSize += context.externalCacheDir?.let { FileUtils.getFolderSize(it) } ?: 0L
        cacheSize += FileUtils.getFolderSize(AppFileHelper.getInternalDownloadDir2(context))
        cacheSize += FileUtils.getFolderSize(AppFileHelper.getUserFilesDir(context))

        // Below 1 MB nothing is shown
        if (cacheSize / 1048576f >= 1) {
            return FileUtils.formatSize(cacheSize.toDouble())
        }
        return ""
    }
}
