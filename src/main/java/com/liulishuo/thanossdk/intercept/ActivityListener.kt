/*
 * Declares one callback per activity lifecycle event, each with a do-nothing default, so a
 * listener overrides only the events it needs.
 */
package com.liulishuo.thanossdk.intercept

import android.app.Activity

/**
 * Hears the activity lifecycle through LifecycleDispatcher, with the time and the page id.
 */
interface ActivityListener {
    fun onCreate(activity: Activity, timestamp: Long, pageId: String?) {}
    fun onStart(activity: Activity, timestamp: Long, pageId: String?) {}
    fun onResume(activity: Activity, timestamp: Long, pageId: String?) {}
    fun onPause(activity: Activity, timestamp: Long, pageId: String?) {}
    fun onStop(activity: Activity, timestamp: Long, pageId: String?) {}
    fun onDestroy(activity: Activity, timestamp: Long, pageId: String?) {}
}
