/*
 * Adapts a boolean result callback into foreground and background calls: onResult(true) becomes
 * state(true).
 */
package com.liulishuo.thanossdk.interfaces

import com.liulishuo.thanossdk.intercept.ResultCallback

/**
 * Hears the app go to the foreground (true) or the background (false); it is registered with the
 * api like any other state callback.
 */
interface ApplicationStateListener : ResultCallback {
    fun state(isInForeground: Boolean)

    override fun onResult(result: Boolean) = state(result)
}
