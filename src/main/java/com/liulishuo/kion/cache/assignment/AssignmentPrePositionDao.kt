/*
 * Keeps one AssignmentPrePositionRealm row per studentAssignmentId in the default Realm, with the
 * last edited question id, position, question count and a submitted flag. Reads and updates look
 * the row up by that id. Updates hand the managed row to a Transaction class that changes it
 * inside executeTransaction, so the instance stays open until that call returns.
 */
package com.liulishuo.kion.cache.assignment

import com.liulishuo.kion.db.entity.AssignmentPrePositionRealm
import io.realm.Realm

interface AssignmentPrePositionDao {

    /**
     * A missing row yields 0, which callers cannot tell apart from a stored position of 0.
     */
    fun findPrePosition(studentAssignmentId: String): Int {
        val realm = Realm.getDefaultInstance()
        val assignmentPrePositionRealm = realm.where(AssignmentPrePositionRealm::class.java)
                .equalTo("studentAssignmentId", studentAssignmentId)
                .findFirst()

        val result = if (assignmentPrePositionRealm != null) {
            assignmentPrePositionRealm.prePosition
        } else {
            0
        }

        realm.close()
        return result
    }

    /**
     * Null arguments are stored as an empty string or 0. Because a whole new object is upserted,
     * any field not set here takes whatever value the constructor gives it.
     */
    fun insertOrUpdateLastPosition(studentAssignmentId: String, lastEditQuestionId: String?, lastEditPosition: Int?, assignmentQuestionCount: Int?) {
        val realm = Realm.getDefaultInstance()

        realm.beginTransaction()
        val localPrePosition = AssignmentPrePositionRealm(studentAssignmentId)
        localPrePosition.preQuestionId = lastEditQuestionId ?: ""
        localPrePosition.prePosition = lastEditPosition ?: 0
        localPrePosition.questionCount = assignmentQuestionCount ?: 0
        realm.insertOrUpdate(localPrePosition)
        realm.commitTransaction()

        realm.close()
    }

    /**
     * Does nothing when no row exists for the id, so it never creates a row.
     */
    fun updatePrePosition0(studentAssignmentId: String) {
        val realm = Realm.getDefaultInstance()

        val realmPrePosition = realm.where(AssignmentPrePositionRealm::class.java)
                .equalTo("studentAssignmentId", studentAssignmentId)
                .findFirst()

        if (realmPrePosition != null) {
            realm.executeTransaction(ResetPrePositionTransaction(realmPrePosition))
        }
        realm.close()
    }

    /**
     * Like the reset above, this only changes an existing row; a missing id is ignored.
     */
    fun updateSubmitted(studentAssignmentId: String, submitted: Boolean) {
        val realm = Realm.getDefaultInstance()

        val realmPrePosition = realm.where(AssignmentPrePositionRealm::class.java)
                .equalTo("studentAssignmentId", studentAssignmentId)
                .findFirst()

        if (realmPrePosition != null) {
            realm.executeTransaction(SubmittedPrePositionTransaction(realmPrePosition, realm, submitted))
        }
        realm.close()
    }

    /**
     * Deletes position rows of the current session user for every assignment.
     */
    fun cleanUserAssignmentPrePositionCache() {
        val realm = Realm.getDefaultInstance()
        realm.executeTransaction(UserPrePositionClearTransaction)

        realm.close()
    }
}
