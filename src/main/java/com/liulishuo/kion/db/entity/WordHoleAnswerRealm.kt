package com.liulishuo.kion.db.entity

import com.google.gson.annotations.SerializedName
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.internal.Keep
import java.io.Serializable

/**
 * 穿词答案
 */
@Keep
open class WordHoleAnswerRealm(
        @SerializedName("words")
        var words: RealmList<String> = RealmList()

) : RealmObject(), Serializable
