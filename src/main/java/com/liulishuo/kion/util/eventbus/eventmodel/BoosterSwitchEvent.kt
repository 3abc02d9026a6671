/*
 * Event carrying an average score plus the newly unlocked package and level ids.
 */
package com.liulishuo.kion.util.eventbus.eventmodel

data class BoosterSwitchEvent(
    val questionPkgAvgScore: Int,
    val newUnlockQuestionPkgId: String,
    val newUnlockQuestionLevelId: String
)
