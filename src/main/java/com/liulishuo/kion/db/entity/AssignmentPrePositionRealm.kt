/*
 * Realm entity keyed by the student assignment id that records, for one user, the question where
 * they last stopped, the total question count and whether the assignment was submitted.
 */
package com.liulishuo.kion.db.entity

import com.liulishuo.kion.util.session.UserSession

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.internal.Keep

/**
 * @param studentAssignmentId 作业id
 * @property prePosition 上次做到题目的位置
 * @property questionCount 总题目数
 * @property submitted 是否提交
 */
@Keep
open class AssignmentPrePositionRealm(
        @field:PrimaryKey
        var studentAssignmentId: String="",
        var userId:String= UserSession.getUserId()
) : RealmObject() {
    /**
     * These defaults describe a fresh record: no question yet, position 0 and not submitted.
     */
    var preQuestionId:String = ""
    var prePosition:Int=0
    var questionCount:Int=0
    var submitted:Boolean=false

    override fun toString(): String {
        return "AssignmentPrePositionRealm(studentAssignmentId='$studentAssignmentId', userId='$userId', " +
                "preQuestionId='$preQuestionId', prePosition=$prePosition, questionCount=$questionCount, submitted=$submitted)"
    }
}
