/*
 * Turns a Base64 image data URI into a uniquely named .png file in the external cache directory
 * and returns its absolute path. An empty string comes back when the input is missing, is not a
 * Base64 image URI, or fails to decode or write.
 */
package com.liulishuo.kion.util.share

import android.content.Context
import android.util.Base64
import com.liulishuo.kion.util.LogUtil
import java.io.File
import java.util.UUID

object ShareThumbnailSaver {
    private const val dataImagePrefix = "data:image"
    private const val base64Marker = ";base64"
    private const val thumbnailFilePrefix = "share_thumbnail_"
    private const val pngSuffix = ".png"

    // 解析形如 data:image/png;base64,xxxx 的数据URI
    private fun decodeDataUri(uri: String): ByteArray? {
        if (!uri.startsWith(dataImagePrefix)) return null
        // Only the part before the first comma is checked, so data:image/png;base64,AAAA passes
        // AAAA on to Base64.decode.
        val start = uri.indexOf(',')
        if (start == -1) return null
        val type = uri.substring(0, start)
        if (!type.endsWith(base64Marker)) return null
        val base64 = uri.substring(start + 1)
        return Base64.decode(base64, Base64.DEFAULT)
    }

    fun saveThumbnail(context: Context, base64: String?): String {
        if (base64.isNullOrEmpty()) return ""
        try {
            // Malformed Base64 makes Base64.decode throw, and the catch below turns that into an
            // empty result.
            val bytes = decodeDataUri(base64) ?: return ""
            val file = File(
                context.externalCacheDir?.absolutePath, thumbnailFilePrefix +
                        UUID.randomUUID() + pngSuffix
            )
            file.writeBytes(bytes)
            return file.absolutePath
        } catch (e: Exception) {
            LogUtil.error("saveThumbnail e = $e ")
        }
        return ""
    }
}
