/*
 * Realm transaction that deletes every answer row with the given studentAssignmentId; when nothing
 * matches, the database is left unchanged.
 */
package com.liulishuo.kion.cache.assignment

import com.liulishuo.kion.db.entity.SubmitQuestionAnswerRealm
import io.realm.Realm

class DeleteByAssignmentTransaction(private val studentAssignmentId: String) : Realm.Transaction {

    override fun execute(realm: Realm) {
        realm.where(SubmitQuestionAnswerRealm::class.java)
                .equalTo("studentAssignmentId", studentAssignmentId)
                .findAll()
                .deleteAllFromRealm()
    }
}
