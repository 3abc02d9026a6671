/*
 * Persists a text-sequence answer in Realm as one selected number, which defaults to -1.
 */
package com.liulishuo.kion.db.entity

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.internal.Keep
import java.io.Serializable

@Keep
open class TextSequenceAnswerRealm(
        @SerializedName("selectedNo")
        var selectedNo: Int = -1
) : RealmObject(), Serializable
