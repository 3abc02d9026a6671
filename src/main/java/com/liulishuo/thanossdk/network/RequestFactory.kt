/*
 * Builds the OkHttp requests sent to the configured host: a multipart POST that uploads one log
 * file, and a GET for remote config that carries user, app and device details. Both return null
 * instead of throwing when building fails, so callers skip the call.
 */
package com.liulishuo.thanossdk.network

import com.liulishuo.thanossdk.ContextUtils
import com.liulishuo.thanossdk.ThanosConfig
import com.liulishuo.thanossdk.host
import com.liulishuo.thanossdk.readValue
import com.liulishuo.thanossdk.utils.DeviceInfo
import com.liulishuo.thanossdk.utils.ThanosSelfLog
import com.liulishuo.thanossdk.utils.getFileName
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import thanos.OSType
import java.io.File

internal fun ThanosConfig.buildUploadRequest(file: File): Request? {
    // Any exception, such as a malformed host URL rejected by Request.Builder.url, is logged and
    // turned into null.
    return try {
        val formBody = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("thanos_bytes", getFileName(file.absolutePath), RequestBody.create(MediaType.parse("application/octet-stream"), file)).build()

        Request.Builder()
               .url(readValue(host) + "/upload")
               .post(formBody)
               .build()
    } catch (e: Exception) {
        ThanosSelfLog.logError("ThanosConfig") { e.message }
        null
    }
}

internal fun ThanosConfig.buildConfigRequest(userId: String?): Request? {
    return try {
        // An unparseable URL makes HttpUrl.parse return null, which short-circuits the whole chain
        // to null without logging; only IllegalArgumentException is caught below.
        HttpUrl.parse(readValue(host) + "/config/v2")
                ?.newBuilder()
                ?.addQueryParameter("user_id",userId)
                ?.addQueryParameter("os_type", OSType.ANDROID.toString())
                ?.addQueryParameter("thanos_sdk_version", "3.2.0")
                ?.addQueryParameter("app_version", ContextUtils.getApplicationContext()?.let {
                    DeviceInfo.getAppVersionName(it)
                })
                ?.addQueryParameter("os_version", DeviceInfo.getOsVersion())
                ?.addQueryParameter("device_model", DeviceInfo.getDeviceName())
                ?.build()
                ?.let {
                    Request.Builder()
                            .url(it)
                            .get()
                            .build()
                }
    } catch (e: IllegalArgumentException) {
        ThanosSelfLog.logError("ThanosConfig") { e.message }
        null
    }
}
