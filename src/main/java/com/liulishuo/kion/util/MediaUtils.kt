/*
 * Reads the playback duration, in milliseconds, of a media file on disk or one packaged in the
 * app's assets, using MediaMetadataRetriever. Failures are logged. The file variant then returns
 * null and the asset variant returns 0, which callers must treat as unknown.
 */
package com.liulishuo.kion.util

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri

object MediaUtils {
    fun getFileDuration(filePath: String): Long? {
        return try {
            val retriever = MediaMetadataRetriever()
            retriever.setDataSource(filePath)
            // When the duration key is absent this is null, so toLong throws and the catch returns
            // null.
            val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            retriever.release()
            duration.toLong()
        } catch (e: Exception) {
            LogUtil.errorTagged("MediaUtils", "获取本地文件时长失败 filePath = $filePath", e)
            null
        }
    }

    fun readAssetDuration(context: Context, assetStringUri: String): Long {
        try {
            val uri = Uri.parse(assetStringUri)
            var file = uri.path
            if (file.startsWith("/")) {
                file = file.substring(1)
            }
            val mmr = MediaMetadataRetriever()
            val fd = context.assets.openFd(file)
            // openFd describes a region inside the package file, so the offset and length select
            // just this asset. The asset must be stored uncompressed for openFd to succeed.
            mmr.setDataSource(fd.fileDescriptor, fd.startOffset, fd.declaredLength)

            val time = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)

            fd.close()
            mmr.release()

            return time.toLong()
        } catch (e: Exception) {
            LogUtil.errorTagged("MediaUtils", "获取resource文件时长失败", e)
        }

        return 0
    }
}
