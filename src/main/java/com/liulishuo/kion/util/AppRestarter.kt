/*
 * Relaunches the launch activity in a cleared task and ends this process; without a launch intent
 * it does nothing.
 */
package com.liulishuo.kion.util

import android.app.Activity
import android.content.Intent
import android.os.Process

/**
 * Starts the app anew in a new process, e.g. after the environment was switched.
 */
object AppRestarter {
    fun restart(activity: Activity) {
        val intent = activity.packageManager.getLaunchIntentForPackage(activity.packageName) ?: return
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        activity.startActivity(intent)
        activity.finish()
        // Runs last, so the launch request has already gone to the system when this process dies.
        Process.killProcess(Process.myPid())
    }
}
