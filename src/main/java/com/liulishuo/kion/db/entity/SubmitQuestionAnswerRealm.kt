/*
 * Realm row for one locally saved question answer, with a flag for whether it was uploaded and the
 * kind of submit it belongs to. Realm needs a no-arg constructor, which the constructor defaults
 * provide.
 */
package com.liulishuo.kion.db.entity

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.internal.Keep

/**
 * 本地保存的一道题的作答, keyed by "<studentAssignmentId>_<questionId>"
 * @property hasSubmitRemote 是否已提交到服务器
 * @property redoId 重做模拟卷时的作答 id
 * @property type a SubmitQuestionAnswerRealmType ordinal
 */
@Keep
open class SubmitQuestionAnswerRealm(
        var questionId: String = "",
        var userId: String = "",
        var studentAssignmentId: String = ""
) : RealmObject() {
    /**
     * The key is computed once from the constructor values; changing questionId or
     * studentAssignmentId later leaves it unchanged.
     */
    @field:PrimaryKey
    var studentAssignmentQuestionId: String = studentAssignmentId + "_" + questionId
    var hasSubmitRemote: Boolean = false
    var answers: RealmList<QuestionAnswerRealm> = RealmList()
    var redoId: String? = null
    /**
     * Holds Invalid's ordinal until a submit kind is set; SubmitQuestionAnswerRealmType.fromType
     * reads it back.
     */
    var type: Int = SubmitQuestionAnswerRealmType.Invalid.ordinal
}
