/*
 * Realm transaction that deletes one stored answer by rebuilding its key from the given answer. It
 * only reads that object, so a detached copy works.
 */
package com.liulishuo.kion.cache.assignment

import com.liulishuo.kion.db.entity.SubmitQuestionAnswerRealm
import io.realm.Realm

class DeleteAnswerTransaction(private val answerRealm: SubmitQuestionAnswerRealm) : Realm.Transaction {

    override fun execute(realm: Realm) {
        // Stored answers are keyed by "<studentAssignmentId>_<questionId>"
        val oldAnswer = realm.where(SubmitQuestionAnswerRealm::class.java)
                .equalTo("studentAssignmentQuestionId", answerRealm.studentAssignmentId +
                        "_" + answerRealm.questionId)
                .findFirst()

        // For ids "a1" and "q7" the lookup key is "a1_q7"; no match leaves the database unchanged.
        oldAnswer?.deleteFromRealm()
    }
}
