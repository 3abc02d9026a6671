/*
 * Narrows ActivityListener to two hooks: onCreate forwards to activityOnCreateEnter and onDestroy
 * to activityOnDestroyExit, and the other events stay no-ops. An implementor that overrides
 * onCreate itself bypasses activityOnCreateEnter.
 */
package com.liulishuo.thanossdk.interfaces

import android.app.Activity
import com.liulishuo.thanossdk.intercept.ActivityListener

/**
 * Activity listener that hears only where a page's life starts and ends.
 */
interface IActivityLifeCycleListener : ActivityListener {
    fun activityOnCreateEnter(activity: Activity, time: Long, pageId: String?) {}

    fun activityOnDestroyExit(activity: Activity, time: Long, pageId: String?) {}

    override fun onCreate(activity: Activity, timestamp: Long, pageId: String?) =
        activityOnCreateEnter(activity, timestamp, pageId)

    override fun onDestroy(activity: Activity, timestamp: Long, pageId: String?) =
        activityOnDestroyExit(activity, timestamp, pageId)
}
