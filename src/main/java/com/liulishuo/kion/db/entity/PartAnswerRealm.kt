/*
 * Persists one part's answer in Realm, and Gson can map it by its serialized names. It holds a
 * part id and four nullable slots, one for each answer kind.
 */
package com.liulishuo.kion.db.entity

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.internal.Keep
import java.io.Serializable

/**
 * Every parameter has a default, which gives Realm the no-argument constructor it needs.
 */
@Keep
open class PartAnswerRealm(
        @SerializedName("partId")
        var partId: String = "",
        @SerializedName("optionAnswer")
        var optionAnswer: OptionAnswerRealm? = null,
        @SerializedName("wordHoleAnswer")
        var wordHoleAnswer: WordHoleAnswerRealm? = null,
        @SerializedName("singleAudioAnswer")
        var singleAudioAnswer: SingleAudioAnswerRealm? = null,
        @SerializedName("textSequenceAnswer")
        var textSequenceAnswer: TextSequenceAnswerRealm? = null
) : RealmObject(), Serializable
