/*
 * Routes app events through one singleton. Most methods post a fixed LiveEvent object on
 * LiveEventBus under that object's own key, so a receiver must observe the same key with the same
 * type. postActiveBoosterEvent and postChangeHomePageEvent instead post on the default greenrobot
 * EventBus, which delivers by class. configureLiveEventBus only sets global LiveEventBus options
 * and posts nothing.
 */
package com.liulishuo.kion.util.eventbus

import com.jeremyliao.liveeventbus.LiveEventBus
import com.liulishuo.kion.base.config.EnvResolver
import com.liulishuo.kion.util.eventbus.eventmodel.ChangeHomePageEvent
import com.liulishuo.kion.util.eventbus.eventmodel.Profile
import org.greenrobot.eventbus.EventBus

/**
 * 统一发送LiveEventBus与EventBus事件
 */
object EventBusPoster {
    /**
     * Turns on auto-clear, enables logging only when EnvResolver reports debug mode, and keeps
     * observers receiving events whatever their lifecycle state.
     */
    fun configureLiveEventBus() {
        LiveEventBus.config()
            .autoClear(true)
            .enableLogger(EnvResolver.isDebugMode())
            .lifecycleObserverAlwaysActive(true)
    }

    fun postBoosterListeningAnswered() {
        val liveEvent = LiveEvent.BoosterListeningAnswered
        // The key and the generic type both come from the same object, so a receiver needs
        // LiveEvent.BoosterListeningAnswered.key and that type. The posts below follow the same
        // pattern.
        LiveEventBus.get<LiveEvent.BoosterListeningAnswered>(liveEvent.key).post(liveEvent)
    }

    fun postBoosterListeningFurtherLearnClose() {
        val liveEvent = LiveEvent.BoosterListeningFurtherLearnClose
        LiveEventBus.get<LiveEvent.BoosterListeningFurtherLearnClose>(liveEvent.key).post(liveEvent)
    }

    fun postBoosterListeningFurtherLearnNext() {
        val liveEvent = LiveEvent.BoosterListeningFurtherLearnNext
        LiveEventBus.get<LiveEvent.BoosterListeningFurtherLearnNext>(liveEvent.key).post(liveEvent)
    }

    fun postBoosterListeningFurtherLearnRedo() {
        val liveEvent = LiveEvent.BoosterListeningFurtherLearnRedo
        LiveEventBus.get<LiveEvent.BoosterListeningFurtherLearnRedo>(liveEvent.key).post(liveEvent)
    }

    fun postBoosterPaperSubmittedAssignment() {
        val liveEvent = LiveEvent.BoosterPaperSubmittedAssignment
        LiveEventBus.get<LiveEvent.BoosterPaperSubmittedAssignment>(liveEvent.key).post(liveEvent)
    }

    fun postActiveBoosterEvent() {
        // This goes to greenrobot EventBus, not LiveEventBus, so only EventBus subscribers for
        // Profile.ActiveBoosterEvent receive it. Each call creates a new instance.
        EventBus.getDefault().post(Profile.ActiveBoosterEvent())
    }

    fun postLoginUserProfileChanged() {
        val liveEvent = LiveEvent.LoginUserProfileChanged
        LiveEventBus.get<LiveEvent.LoginUserProfileChanged>(liveEvent.key).post(liveEvent)
    }

    fun postPreTestBoosterPaperSubmittedAssignment() {
        val liveEvent = LiveEvent.PreTestBoosterPaperSubmittedAssignment
        LiveEventBus.get<LiveEvent.PreTestBoosterPaperSubmittedAssignment>(liveEvent.key).post(liveEvent)
    }

    fun postShowBoosterUnlockCategoryListGuide() {
        val liveEvent = LiveEvent.ShowBoosterUnlockCategoryListGuide
        LiveEventBus.get<LiveEvent.ShowBoosterUnlockCategoryListGuide>(liveEvent.key).post(liveEvent)
    }

    fun postChangeHomePageEvent(changeHomePageEvent: ChangeHomePageEvent) {
        // Posts the caller's object unchanged on the default EventBus.
        EventBus.getDefault().post(changeHomePageEvent)
    }
}
