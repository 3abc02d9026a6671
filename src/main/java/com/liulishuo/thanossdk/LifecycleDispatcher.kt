/*
 * Fans each activity lifecycle event out to every registered ActivityListener in registration
 * order, passing the activity, an id and an optional view name unchanged.
 */
package com.liulishuo.thanossdk

import android.app.Activity
import com.liulishuo.thanossdk.intercept.ActivityListener

object LifecycleDispatcher {
    private val listeners = ArrayList<ActivityListener>()

    fun addListener(listener: ActivityListener) {
        // Listeners are never removed and duplicates are kept, so registering one listener twice
        // makes it receive every event twice.
        listeners.add(listener)
    }


    fun dispatchCreate(activity: Activity, id: Long, view: String?) {
        // The loop walks the live list, so a listener must not register another listener from
        // inside a callback while a dispatch is running.
        for (listener in listeners) {
            listener.onCreate(activity, id, view)
        }
    }

    fun dispatchStart(activity: Activity, id: Long, view: String?) {
        for (listener in listeners) {
            listener.onStart(activity, id, view)
        }
    }


    fun dispatchResume(activity: Activity, id: Long, view: String?) {
        for (listener in listeners) {
            listener.onResume(activity, id, view)
        }
    }

    fun dispatchPause(activity: Activity, id: Long, view: String?) {
        for (listener in listeners) {
            listener.onPause(activity, id, view)
        }
    }

    fun dispatchStop(activity: Activity, id: Long, view: String?) {
        for (listener in listeners) {
            listener.onStop(activity, id, view)
        }
    }


    fun dispatchDestroy(activity: Activity, id: Long, view: String?) {
        for (listener in listeners) {
            listener.onDestroy(activity, id, view)
        }
    }
}
