/*
 * Holds the current lesson's question, package, title, difficulty and student id, plus three flags
 * and an optional id list, in one process-wide object that the explicit get/set functions below
 * read and write directly. Nothing here is persisted, so every value lasts only until it is
 * overwritten or the process ends.
 */
package com.liulishuo.kion.util.lesson

object CurrentLessonState {

  /**
   * These five lateinit strings have no default, so reading any of them before its first write
   * throws UninitializedPropertyAccessException.
   */
  lateinit var currentQuestionIdId: String
  lateinit var currentPkgId: String
  lateinit var currentTitle: String
  lateinit var currentDifficulty: String
  lateinit var studentShsebpId: String
  var isBeijing = false
  var hasPendingSync = false
  var autoPlayEnabled = false
  /**
   * null means no list has been stored, and setCachedIds(null) returns to that state.
   */
  var cachedIds: List<String>? = null

  // The booster screens read and write the state above through these accessor calls; the JVM
  // names differ from the properties' own accessors.
  fun getCurrentQuestionId(): String = currentQuestionIdId

  fun setCurrentQuestionId(questionId: String) {
    currentQuestionIdId = questionId
  }

  @JvmName("readCurrentPkgId") fun getCurrentPkgId(): String = currentPkgId

  @JvmName("writeCurrentPkgId") fun setCurrentPkgId(pkgId: String) {
    currentPkgId = pkgId
  }

  @JvmName("writeCurrentTitle") fun setCurrentTitle(title: String) {
    currentTitle = title
  }

  @JvmName("writeCurrentDifficulty") fun setCurrentDifficulty(difficulty: String) {
    currentDifficulty = difficulty
  }

  @JvmName("readStudentShsebpId") fun getStudentShsebpId(): String = studentShsebpId

  @JvmName("writeStudentShsebpId") fun setStudentShsebpId(id: String) {
    studentShsebpId = id
  }

  /**
   * isBeijing() would collide with the Boolean property's own JVM getter isBeijing, so it is
   * renamed.
   */
  @JvmName("readBeijing") fun isBeijing(): Boolean = isBeijing

  @JvmName("writeBeijing") fun setBeijing(beijing: Boolean) {
    isBeijing = beijing
  }

  fun hasPendingSyncFlag(): Boolean = hasPendingSync

  @JvmName("writeHasPendingSync") fun setHasPendingSync(pending: Boolean) {
    hasPendingSync = pending
  }

  fun isAutoPlayEnabled(): Boolean = autoPlayEnabled

  @JvmName("writeAutoPlayEnabled") fun setAutoPlayEnabled(enabled: Boolean) {
    autoPlayEnabled = enabled
  }

  @JvmName("readCachedIds") fun getCachedIds(): List<String>? = cachedIds

  @JvmName("writeCachedIds") fun setCachedIds(ids: List<String>?) {
    cachedIds = ids
  }
}

