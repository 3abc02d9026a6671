/*
 * Defines the closed set of LiveEventBus events as singleton objects, each holding the key string
 * that EventBusPoster posts it under. Each key equals its object's name, so two entries with the
 * same key would share one channel.
 */
package com.liulishuo.kion.util.eventbus

sealed class LiveEvent(val key: String) {

    object BoosterListeningAnswered : LiveEvent("BoosterListeningAnswered")
    object BoosterListeningFurtherLearnClose : LiveEvent("BoosterListeningFurtherLearnClose")
    object BoosterListeningFurtherLearnNext : LiveEvent("BoosterListeningFurtherLearnNext")
    object BoosterListeningFurtherLearnRedo : LiveEvent("BoosterListeningFurtherLearnRedo")
    object BoosterPaperSubmittedAssignment : LiveEvent("BoosterPaperSubmittedAssignment")

    object LoginUserProfileChanged : LiveEvent("LoginUserProfileChanged")
    object PreTestBoosterPaperSubmittedAssignment : LiveEvent("PreTestBoosterPaperSubmittedAssignment")
    object ShowBoosterUnlockCategoryListGuide : LiveEvent("ShowBoosterUnlockCategoryListGuide")
}
