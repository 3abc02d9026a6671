/*
 * Writes the given submitted flag onto the AssignmentPrePositionRealm inside the transaction,
 * where managed objects may change, then upserts it.
 */
package com.liulishuo.kion.cache.assignment

import com.liulishuo.kion.db.entity.AssignmentPrePositionRealm
import io.realm.Realm

class SubmittedPrePositionTransaction(private val realm: AssignmentPrePositionRealm, private val realmInstance: Realm, private val submitted: Boolean) : Realm.Transaction {
    override fun execute(transactionRealm: Realm) {
        realm.submitted = submitted
        transactionRealm.copyToRealmOrUpdate(realm)
    }
}
