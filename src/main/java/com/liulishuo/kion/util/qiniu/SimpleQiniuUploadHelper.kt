/*
 * Builds a unique object key, asks the secondary API service for an upload token for that key, and
 * hands the token to UploadTokenMapper, which does the upload. Nothing is requested until the
 * returned Observable is subscribed.
 */
package com.liulishuo.kion.util.qiniu

import com.google.gson.annotations.SerializedName
import com.liulishuo.kion.data.server.BaseResp
import com.liulishuo.kion.network.ApiClient
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST
import java.io.File
import java.util.UUID

/**
 * Uploads a file to Qiniu: asks the Kion API for an upload token for a new key, then uploads the
 * file under that key; the Observable gives the key.
 */
object SimpleQiniuUploadHelper {

    const val tagName = "SimpleQiniuUploadHelper"

    /**
     * The token response: token and key are required, while bucket, upHost and url may be absent.
     */
    class QiniuToken(
        @SerializedName("token") val token: String,
        @SerializedName("key") val key: String,
        @SerializedName("bucket") val bucket: String?,
        @SerializedName("upHost") val upHost: String?,
        @SerializedName("url") val url: String?
    )

    interface QiniuTokenApi {
        @POST("api/v1/s/qiniu/token")
        fun getUploadToken(@Body body: UploadToken): Observable<BaseResp<QiniuToken>>
    }

    fun upload(file: File): Observable<String> {
        // For example, "<random-uuid>-photo.jpg"; the UUID prefix gives two uploads of the same
        // file different keys.
        val key = "${UUID.randomUUID()}-${file.name}"
        return ApiClient.createSecondaryService(QiniuTokenApi::class.java)
            .getUploadToken(UploadToken(key = key))
            .map { it.getData() }
            .flatMap(UploadTokenMapper<File, String>(file, key))
    }
}
