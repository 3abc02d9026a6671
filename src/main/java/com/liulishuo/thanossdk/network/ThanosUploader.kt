/*
 * Sends log files and config requests through one OkHttp client that authenticates with the app id
 * and secret. Construction adds the authorization interceptor to the caller's builder and then
 * builds the client. uploadFiles drives uploadFile over a list of paths and applies the Wi-Fi-only
 * setting and an error cap, while fetchConfig runs asynchronously and reports through the caller's
 * callback.
 */
package com.liulishuo.thanossdk.network

import android.util.Base64
import com.liulishuo.thanossdk.ThanosConfig
import com.liulishuo.thanossdk.onlyWifi
import com.liulishuo.thanossdk.readValue
import com.liulishuo.thanossdk.thanosnative.ThanosNative
import com.liulishuo.thanossdk.utils.NetworkUtils
import com.liulishuo.thanossdk.utils.ThanosSelfLog
import okhttp3.Callback
import okhttp3.OkHttpClient
import java.io.File
import java.io.IOException

class ThanosUploader(val appId: String,
                              val config: ThanosConfig,
                              val appSecret: String,
                              val okHttpBuilder: OkHttpClient.Builder) {
    val tag = "ThanosNetwork"

    val httpClient: okhttp3.OkHttpClient

    init {
        // Added before build() so the built client includes it; the builder passed in also keeps
        // this interceptor.
        okHttpBuilder.addInterceptor(AuthorizationInterceptor(this))

        this.httpClient = okHttpBuilder.build()
    }

    // HTTP Basic authorization value built from the app id and secret
    internal fun buildBasicAuth(): String {
        val value = appId + ":" + appSecret

        // NO_WRAP keeps the Base64 text on one line, since a line break would corrupt the header
        // value.
        return "Basic " + Base64.encodeToString(value.toByteArray(), Base64.NO_WRAP)
    }

    /**
     * Uploads a log file and deletes it on success; returns 1 when the upload failed, else 0.
     */
    fun uploadFile(file: File): Int {
        val request = config.buildUploadRequest(file)
        return if (request != null) {
            try {
                val resp = httpClient.newCall(request).execute()
                ThanosSelfLog.i(tag) { "uploadThanosLog result = ${resp.isSuccessful}, name = ${file.path}" }
                if (resp.isSuccessful) {
                    // Reading the body to a string consumes and closes it before the uploaded file
                    // is deleted.
                    resp.body()?.string()
                    ThanosNative.deleteLogFile(file.absolutePath)
                } else {
                    resp.body()?.close()
                    // Returns from uploadFile directly, so the 0 below is reached only on success.
                    return 1
                }
                0
            } catch (e: IOException) {
                ThanosSelfLog.logError(tag) { e.message }
                1
            }
        } else {
            // nothing to do with build errors - don't need to update the error count
            0
        }
    }

    fun uploadFiles(files: Array<String>?) {
        if (files == null) {
            return
        }


        val isOnlyWifi = config.readValue(onlyWifi)
        val isInWifi = NetworkUtils.isWifiConnected()

        ThanosSelfLog.i(tag) { "isOnlyWifi = $isOnlyWifi, isInWifi = $isInWifi filesize${files.size}" }

        if (!isOnlyWifi || isInWifi) { // try net
            var numErrors = 0
            for (file in files) {
                // stop after three failed uploads
                numErrors += uploadFile(File(file))
                // The count is total failures, not consecutive ones: fail, ok, fail, fail stops
                // after the fourth file and leaves the remaining files unsent.
                if (numErrors >= 3)
                    break
            }
        }
    }

    fun fetchConfig(userId: String?, callback: Callback) {
        val request = config.buildConfigRequest(userId)
        // If the request could not be built, the callback is never invoked.
        if (request != null) {
            ThanosSelfLog.i(tag) { "getConfig use UserId = $userId" }
            httpClient.newCall(request).enqueue(callback)
        }
    }
}
