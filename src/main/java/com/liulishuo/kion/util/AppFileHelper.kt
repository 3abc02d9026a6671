/*
 * Resolves the app's storage folders, creating each on demand: a per-user folder and download and
 * image folders under the internal files directory, and an APK folder under the external cache.
 * Record and MP3 file paths live in the user folder, and cache clearing covers the same places
 * CacheSizeFunction totals.
 */
package com.liulishuo.kion.util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import androidx.annotation.DrawableRes

import com.liulishuo.kion.KionApplicationContext
import com.liulishuo.kion.util.session.UserSession
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.UUID

object AppFileHelper {
    private const val flagOne = 1

    private const val DOWNLOAD_DIR_NAME = "download"
    private const val APK_DIR_NAME = "apk"
    private const val IMAGE_DIR_NAME = "image"

    /**
     * Named after the current user id so each user's files stay apart; mkdir suffices since
     * filesDir is the parent.
     */
    internal fun getUserFilesDir(context: Context = KionApplicationContext.application): File {
        val uuid = UserSession.getUserId()
        val dir = File(context.filesDir.absolutePath, uuid)
        if (!dir.exists()) {
            dir.mkdir()
        }
        return dir
    }

    private fun getExternalDownloadDir(context: Context = KionApplicationContext.application): File {
        val downloadRoot = File(context.externalCacheDir?.absolutePath, DOWNLOAD_DIR_NAME)
        if (!downloadRoot.exists()) {
            downloadRoot.mkdir()
        }
        return downloadRoot
    }

    /**
     * Runs only on subscription, on the IO scheduler; a missing asset arrives as onError.
     */
    fun readAssetTextAsync(filePath: String): Single<String> {
        return Single.just(filePath)
            .map(AssetTextReader(filePath))
            .subscribeOn(Schedulers.io())
    }

    fun getInternalDownloadDir2(context: Context = KionApplicationContext.application): File {
        val downloadRoot = File(context.filesDir.absolutePath, DOWNLOAD_DIR_NAME)
        if (!downloadRoot.exists()) {
            downloadRoot.mkdir()
        }
        return downloadRoot
    }

    fun getInternalImageDir(context: Context = KionApplicationContext.application): File {
        val downloadRoot = File(context.filesDir.absolutePath, IMAGE_DIR_NAME)
        if (!downloadRoot.exists()) {
            downloadRoot.mkdir()
        }
        return downloadRoot
    }

    fun getApkDir(context: Context = KionApplicationContext.application): File {
        val downloadRoot = File(getExternalDownloadDir(context), APK_DIR_NAME)
        if (!downloadRoot.exists()) {
            downloadRoot.mkdirs()
        }
        return downloadRoot
    }

    fun getFileNameFromUrl(url: String): String {
        return url.substring(url.lastIndexOf('/') + flagOne, url.length)
    }

    /**
     * Returns a path only; nothing is created, and the random UUID keeps names apart.
     */
    fun createRecordFile(): File {
        return File(getUserFilesDir(), "${UUID.randomUUID()}_recode.wav")
    }

    /**
     * Keeps the source's base name: "x_recode.wav" maps to "x_recode_encode.mp3" in the user
     * folder.
     */
    fun getEncodedMp3File(originFile: File): File {
        return File(getUserFilesDir(), "${File.separator}${originFile.nameWithoutExtension}_encode.mp3")
    }

    fun getCacheSizeAsync(context: Context): Single<String> {
        return Single.just(context)
            .map(CacheSizeFunction(context))
            .subscribeOn(Schedulers.io())
    }

    /**
     * Folders are emptied but kept; the first exception skips the remaining steps and is only
     * logged.
     */
    fun cleanCustomCache(context: Context) {
        try {
            FileUtils.clearInternalCache(context)
            FileUtils.clearExternalCache(context)
            FileUtils.deletePath(getInternalDownloadDir2(context).absolutePath)
            FileUtils.deletePath(getUserFilesDir(context).absolutePath)
        } catch (e: Exception) {
            LogUtil.log("FileUtils", "cleanCustomCache = $e")
        }
    }

    /**
     * Stops at the first empty, missing or zero-length file; with no arguments it returns false
     * since exist starts false.
     */
    fun allFilesExist(vararg filePath: String): Boolean {
        var exist = false
        for (path in filePath) {
            if (path.isEmpty()) return false
            val file = File(path)
            exist = file.exists() && file.length() > 0
            if (!exist) break
        }
        return exist
    }

    fun getDrawableUri(@DrawableRes drawResId: Int): Uri {
        val path = StringBuilder()
            .append(ContentResolver.SCHEME_ANDROID_RESOURCE)
            .append("://")
            .append(KionApplicationContext.application.packageName).run {
                append("/")
            }
        return Uri.parse(path.run {
            append(drawResId)
            toString()
        })
    }

    /**
     * Renders the drawable once into the image folder under its entry name; later calls return
     * that cached file without redrawing.
     */
    fun getDrawableFile(
        context: Context = KionApplicationContext.application,
        @DrawableRes drawResId: Int
    ): File {
        val entryName = context.resources.getResourceEntryName(drawResId)
        val cacheFile = File(
            getInternalImageDir(context),
            entryName
        )
        if (!cacheFile.exists()) {
            BitmapUtils.saveBitmapToFile(BitmapUtils.drawableToBitmap(context, drawResId), cacheFile)
        }
        return cacheFile
    }
}
