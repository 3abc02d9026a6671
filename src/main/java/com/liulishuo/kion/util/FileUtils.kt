/*
 * Deletes and measures app storage on disk. Every clear or delete helper goes through
 * clearDirectory, which empties a folder recursively but keeps the folder itself, so deletePath on
 * a directory leaves it empty and on a plain file does nothing. getFolderSize sums file lengths
 * recursively and formatSize turns a byte count into a unit string; getFormattedSize joins the
 * two.
 */
package com.liulishuo.kion.util

import android.content.Context
import android.os.Environment

import java.io.File
import java.math.BigDecimal

object FileUtils {

    /**
     * The databases and shared_prefs folders sit beside filesDir in the app's data directory.
     */
    fun clearDatabases(context: Context) {
        clearDirectory(File("${context.filesDir.parent}/databases"))
    }

    fun deleteDatabase(context: Context, dbName: String) {
        context.deleteDatabase(dbName)
    }

    fun clearSharedPrefs(context: Context) {
        clearDirectory(File("${context.filesDir.parent}/shared_prefs"))
    }

    fun clearFilesDir(context: Context) {
        clearDirectory(context.filesDir)
    }

    fun clearInternalCache(context: Context) {
        clearDirectory(context.cacheDir)
    }

    fun clearExternalCache(context: Context) {
        // Skipped when external storage is not mounted; a null externalCacheDir is also passed
        // over by clearDirectory.
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            clearDirectory(context.externalCacheDir)
        }
    }

    fun deletePath(filePath: String) {
        clearDirectory(File(filePath))
    }

    /**
     * Clears caches, databases, shared preferences and filesDir in that order, then empties each
     * extra path.
     */
    fun clearAll(context: Context, vararg filePath: String) {
        clearInternalCache(context)
        clearExternalCache(context)
        clearDatabases(context)
        clearSharedPrefs(context)
        clearFilesDir(context)
        for (s in filePath) {
            deletePath(s)
        }
    }

    /**
     * A path that is not a directory makes listFiles return null; the resulting exception is
     * caught and printed, so a plain file or missing folder counts as 0 bytes.
     */
    @Throws(Exception::class)
    fun getFolderSize(file: File): Long {
        var size: Long = 0
        try {
            val fileList = file.listFiles()
            for (i in fileList.indices) {
                size = if (fileList[i].isDirectory) {
                    size + getFolderSize(fileList[i])
                } else {
                    size + fileList[i].length()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return size
    }

    /**
     * 格式化单位
     *
     * @param size 大小(单位:B）
     */
    fun formatSize(size: Double): String {
        var fileSizeString: String
        // Divides by 1024 per step and stops at the first unit where the value is under 1024,
        // rounding half up to two places: 1536 gives "1.50KB", 500 gives "500.0Byte".
        val kiloByte = size / 1024
        if (kiloByte < 1) {
            fileSizeString = size.toString() + "Byte"
            return fileSizeString
        }

        val megaByte = kiloByte / 1024
        if (megaByte < 1) {
            fileSizeString = BigDecimal(kiloByte.toString()).
                    setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB"
            return fileSizeString
        }

        val gigaByte = megaByte / 1024
        if (gigaByte < 1) {
            fileSizeString = BigDecimal(megaByte.toString()).
                    setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB"
            return fileSizeString
        }

        val teraBytes = gigaByte / 1024
        if (teraBytes < 1) {
            fileSizeString = BigDecimal(gigaByte.toString()).
                    setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB"
            return fileSizeString
        }
        fileSizeString = BigDecimal(teraBytes).setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "TB"
        return fileSizeString
    }

    @Throws(Exception::class)
    fun getFormattedSize(file: File): String {
        return formatSize(getFolderSize(file).toDouble())
    }

    /**
     * Deletes children depth first so each subfolder is empty before its own delete call; root is
     * left in place.
     */
    private fun clearDirectory(root: File?) {
        // 如果文件夹存在
        if (root != null && root.exists() && root.isDirectory) {
            for (file in root.listFiles()) {
                if (file.isDirectory) {// 如果下面还有文件
                    clearDirectory(file)
                    file.delete()
                } else {
                    file.delete()
                }
            }
        }
    }
}
