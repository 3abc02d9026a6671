/*
 * Singleton transaction deleting every answer row whose userId equals UserSession.getUserId() when
 * it executes, so it must run while that user's session is set.
 */
package com.liulishuo.kion.cache.assignment

import com.liulishuo.kion.db.entity.SubmitQuestionAnswerRealm
import com.liulishuo.kion.util.session.UserSession
import io.realm.Realm

object UserAnswerClearTransaction : Realm.Transaction {
    override fun execute(realm: Realm) {
        realm.where(SubmitQuestionAnswerRealm::class.java)
                .equalTo("userId", UserSession.getUserId())
                .findAll()
                .deleteAllFromRealm()
    }
}
