/*
 * Gson request body for one part's answer, keyed by partId, with option, word-hole and
 * single-audio answer objects that are nullable and default to null when not passed.
 */
package com.liulishuo.kion.data.server.booster.assignment

import com.google.gson.annotations.SerializedName

import io.realm.internal.Keep

import java.io.Serializable

@Keep
open class PartAnswerReq(
    @SerializedName("partId")
    var partId: String,
    @SerializedName("optionAnswer")
    var optionAnswer: OptionAnswerReq? = null,
    @SerializedName("wordHoleAnswer")
    var wordHoleAnswer: WordHoleAnswerReq? = null,
    @SerializedName("singleAudioAnswer")
    var singleAudioAnswer: SingleAudioAnswerReq? = null
) : Serializable
