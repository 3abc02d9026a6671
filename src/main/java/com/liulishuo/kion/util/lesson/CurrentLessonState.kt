package com.liulishuo.kion.util.lesson

object CurrentLessonState {

  /**
   * These lateinit fields throw if read before they are assigned; the other fields have safe
   * defaults.
   */
  lateinit var currentQuestionIdId: String
  lateinit var currentPkgId: String
  lateinit var currentTitle: String
  lateinit var currentDifficulty: String
  lateinit var studentShsebpId: String
  var isBeijing = false
  var hasPendingSync = false
  var autoPlayEnabled = false
  var cachedIds: List<String>? = null
}
