/*
 * Holds default-method queries and writes over SubmitQuestionAnswerRealm rows in the default
 * Realm, selected by studentAssignmentId plus questionId, hasSubmitRemote or the session user.
 * Each method opens its own Realm instance and closes it before returning. Objects it returns are
 * therefore detached copies made with copyFromRealm, not live managed objects. Writes either use a
 * manual begin and commit or hand the matching and deletion to Transaction classes run through
 * executeTransaction, which commits on success.
 */
package com.liulishuo.kion.cache.assignment

import com.liulishuo.kion.db.entity.SubmitQuestionAnswerRealm
import io.realm.Realm

interface AssignmentAnswerDao {

    /**
     * True whenever a local row exists for this assignment and question, whether or not it has
     * reached the server.
     */
    fun checkQuestionHasSubmitLocal(studentAssignmentId: String, questionId: String): Boolean {
        return findSubmitLocalQuestion(studentAssignmentId, questionId) != null
    }

    /**
     * Upserts by primary key, so saving the same answer twice replaces the earlier row instead of
     * adding a second one.
     */
    fun insertOrUpdateAnswer(answer: SubmitQuestionAnswerRealm) {
        val realm = Realm.getDefaultInstance()
        realm.beginTransaction()
        realm.insertOrUpdate(answer)
        realm.commitTransaction()
        realm.close()
    }

    fun findAnswerCount(studentAssignmentId: String): Int {
        val realm = Realm.getDefaultInstance()
        val answerRealmList = realm.where(SubmitQuestionAnswerRealm::class.java)
                .equalTo("studentAssignmentId", studentAssignmentId)
                .findAll()

        val count = answerRealmList?.size ?: 0

        realm.close()
        return count
    }

    fun findUnSubmitRemoteAnswers(studentAssignmentId: String): List<SubmitQuestionAnswerRealm>? {
        val realm = Realm.getDefaultInstance()
        val answerRealmList = realm.where(SubmitQuestionAnswerRealm::class.java)
                .equalTo("studentAssignmentId", studentAssignmentId)
                .and()
                .equalTo("hasSubmitRemote", false)
                .findAll()
        // The copy is needed because managed results become unusable once the instance is closed
        // on the next line.
        val copyToRealmOrUpdate = realm.copyFromRealm(answerRealmList)
        realm.close()
        return copyToRealmOrUpdate
    }

    fun getUnSubmitAnswerCount(studentAssignmentId: String): Int {
        val remoteAnswers = findUnSubmitRemoteAnswers(studentAssignmentId)
        return remoteAnswers?.size ?: 0
    }

    /**
     * findFirst stops at the first pending answer. An assignment with no rows at all also reports
     * true here.
     */
    fun hasAllAnswerSubmitRemote(studentAssignmentId: String): Boolean {
        val realm = Realm.getDefaultInstance()
        val emptyAnswer = realm.where(SubmitQuestionAnswerRealm::class.java)
                .equalTo("studentAssignmentId", studentAssignmentId)
                .and()
                .equalTo("hasSubmitRemote", false)
                .findFirst()
        realm.close()
        return emptyAnswer == null
    }

    fun deleteAnswer(answerRealm: SubmitQuestionAnswerRealm) {
        val realm = Realm.getDefaultInstance()
        realm.executeTransaction(DeleteAnswerTransaction(answerRealm))
        realm.close()

    }

    fun deleteAllAnswer(studentAssignmentId: String) {
        val realm = Realm.getDefaultInstance()
        realm.executeTransaction(DeleteByAssignmentTransaction(studentAssignmentId))
        realm.close()
    }

    fun findSubmitLocalCount(studentAssignmentId: String): Int {
        val realm = Realm.getDefaultInstance()
        val count = realm.where(SubmitQuestionAnswerRealm::class.java)
                .equalTo("studentAssignmentId", studentAssignmentId)
                .findAll()?.size ?: 0
        realm.close()
        return count
    }

    /**
     * Removes the current session user's answers across every assignment, not just one.
     */
    fun cleanUserCache() {
        val realm = Realm.getDefaultInstance()
        realm.executeTransaction(UserAnswerClearTransaction)
        realm.close()
    }

    fun findSubmitLocalQuestion(studentAssignmentId: String, questionId: String): SubmitQuestionAnswerRealm? {
        val realm = Realm.getDefaultInstance()
        val answer = realm.where(SubmitQuestionAnswerRealm::class.java)
                .equalTo("studentAssignmentId", studentAssignmentId)
                .and()
                .equalTo("questionId", questionId)
                .findFirst()

        // Detach before closing so the caller can still read the answer's fields after the
        // instance is closed.
        val unManagedAnswer = if (answer != null) {
            realm.copyFromRealm(answer)
        } else {
            null
        }

        realm.close()
        return unManagedAnswer
    }
}
