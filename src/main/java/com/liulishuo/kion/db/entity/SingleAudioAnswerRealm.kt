/*
 * Persists one audio answer in Realm: a request id, a Base64 score response, local wav and mp3
 * paths, and an audio URL.
 */
package com.liulishuo.kion.db.entity

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.internal.Keep
import java.io.Serializable

@Keep
open class SingleAudioAnswerRealm(
        @SerializedName("algorithmRequestid")
        var algorithmRequestid: String = "",
        @SerializedName("scoreResponseBase64")
        var scoreResponseBase64: String = "",
        var wavPath: String = "",
        var mp3Path: String? = "",
        @SerializedName("audioUrl")
        var audioUrl: String = ""
) : RealmObject(), Serializable
