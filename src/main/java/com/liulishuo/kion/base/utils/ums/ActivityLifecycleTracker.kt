/*
 * Turns activity lifecycle callbacks into foreground and background signals for GroundMonitor:
 * each resume reports the activity as in the foreground and each stop as in the background, while
 * the other callbacks do nothing. UmsManager.init registers it with the Application.
 */
package com.liulishuo.kion.base.utils.ums

import android.app.Activity
import android.app.Application
import android.os.Bundle

class ActivityLifecycleTracker internal constructor() : Application.ActivityLifecycleCallbacks {
    override fun onActivityResumed(activity: Activity) {
        GroundMonitor.dispatchForeground(activity)
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        GroundMonitor.dispatchBackground(activity)
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle?) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
