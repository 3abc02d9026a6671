/*
 * Realm entity holding one chosen option index, read from the JSON key "index" and -1 by default.
 */
package com.liulishuo.kion.db.entity

import com.google.gson.annotations.SerializedName

import io.realm.RealmObject
import io.realm.internal.Keep

import java.io.Serializable

@Keep
open class OptionAnswerRealm(
        @SerializedName("index")
        var index:Int=-1
):RealmObject(),Serializable{
}
