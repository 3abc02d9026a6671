/*
 * Singleton transaction deleting every AssignmentPrePositionRealm row whose userId equals
 * UserSession.getUserId() at execution time, so it must run before that session is cleared.
 */
package com.liulishuo.kion.cache.assignment

import com.liulishuo.kion.db.entity.AssignmentPrePositionRealm
import com.liulishuo.kion.util.session.UserSession
import io.realm.Realm

object UserPrePositionClearTransaction : Realm.Transaction {
    override fun execute(realm: Realm) {
        realm.where(AssignmentPrePositionRealm::class.java)
                .equalTo("userId", UserSession.getUserId())
                .findAll()
                .deleteAllFromRealm()
    }
}
