/*
 * Sends app state events when the app becomes active or goes to the background;
 * UserBehaviorTracker.onResult calls it. Each report fills the shared builder with a type and a
 * microsecond timestamp, sends and logs it through ProtoEventSender, then swaps in a fresh
 * builder. An exception is only logged.
 */
package com.liulishuo.thanos.user.behavior

import com.liulishuo.thanossdk.utils.ThanosSelfLog
import com.liulishuo.thanossdk.utils.TimeUtils
import okio.ByteString
import thanos.ClientAppStateEvent

object AppStateEventCollector {
    private var TAG = "CollectAppStateEvent"
    private var appStateBuilder = ClientAppStateEvent.Builder()

    fun getTag(): String = TAG

    fun reportBackground() {
        try {
            val appState = appStateBuilder
                    .event_type(ClientAppStateEvent.EventType.BACKGROUND)
                    .timestamp_usec(TimeUtils.getMicroSecondTime())
                    .build()
            ProtoEventSender.sendEvent("ClientAppStateEvent", ByteString.of(*appState.encode()))
            ProtoEventSender.logEvent(TAG, appState)
            // The builder is replaced only after a successful send; on an exception the next
            // report reuses it, but both fields are set again.
            appStateBuilder = ClientAppStateEvent.Builder()
        } catch (e: Exception) {
            ThanosSelfLog.i(TAG) { "e =$e" }
        }
    }

    fun reportActive() {
        try {
            val appState = appStateBuilder
                    .event_type(ClientAppStateEvent.EventType.ACTIVE)
                    .timestamp_usec(TimeUtils.getMicroSecondTime())
                    .build()
            ProtoEventSender.sendEvent("ClientAppStateEvent", ByteString.of(*appState.encode()))
            ProtoEventSender.logEvent(TAG, appState)
            appStateBuilder = ClientAppStateEvent.Builder()
        } catch (e: Exception) {
            ThanosSelfLog.i(TAG) { "e =$e" }
        }
    }
}
