/*
 * Holds a bucket and key under the Gson names bucket and key. The bucket defaults to
 * EnvResolver.qiNiuBucketName.
 */
package com.liulishuo.kion.util.qiniu

import com.google.gson.annotations.SerializedName
import com.liulishuo.kion.base.config.EnvResolver

class UploadToken(
    @field:SerializedName("bucket")
    val bucket: String = EnvResolver.qiNiuBucketName,
    @field:SerializedName("key")
    val key: String
)
