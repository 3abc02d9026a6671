/*
 * Persists one question's part answers under its id in Realm, mapped by Gson through the
 * serialized names.
 */
package com.liulishuo.kion.db.entity

import com.google.gson.annotations.SerializedName
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.internal.Keep
import java.io.Serializable

@Keep
open class QuestionAnswerRealm(
        @SerializedName("questionId")
        var questionId: String = "",
        @SerializedName("partAnswers")
        var partAnswers: RealmList<PartAnswerRealm> = RealmList()
) : RealmObject(), Serializable
