/*
 * Lets a hook step in when an activity sets its content, either by layout id or by view.
 */
package com.liulishuo.thanos.performance

import android.app.Activity
import android.view.View

/**
 * Hooks on an activity's setContentView: the layout form returns true when it set the content
 * itself; the view form returns the view to set (the same one or a wrapper).
 */
interface PageHookInterface {
    fun onSetContentView(activity: Activity, layoutId: Int): Boolean

    fun onSetContentView(activity: Activity, clientView: View): View
}
