/*
 * Shared base for algorithm scoring metadata, serialized to JSON with subclass fields included.
 */
package com.liulishuo.kion.data.local.algorithm

import androidx.annotation.Keep

import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName

@Keep
abstract class BaseAlgorithmScoreMetaData {
    @SerializedName("json_resp")
    val jsonResp: Boolean = false

    abstract fun getRequestId(): String

    fun toJson(): String {
        // Disables HTML escaping so characters like < and > stay literal.
        return GsonBuilder()
            .disableHtmlEscaping()
            .create().toJson(this)
    }
}
