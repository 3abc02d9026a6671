/*
 * Sets the given row's prePosition to 0 inside the transaction, where managed objects may be
 * changed, then upserts it.
 */
package com.liulishuo.kion.cache.assignment

import com.liulishuo.kion.db.entity.AssignmentPrePositionRealm
import io.realm.Realm

class ResetPrePositionTransaction(private val realm: AssignmentPrePositionRealm) : Realm.Transaction {
    override fun execute(transactionRealm: Realm) {
        realm.prePosition = 0
        transactionRealm.copyToRealmOrUpdate(realm)
    }
}
