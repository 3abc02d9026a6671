/*
 * Debounces clicks app-wide with one shared timestamp, counting a call within 500 ms of the
 * previous call as fast.
 */
package com.liulishuo.kion.base.misc

import android.os.SystemClock

object ClickUtils {

    const val CLICK_INTERVAL_MS = 500L

    private var lastClickTime: Long = 0

    fun isFastClick(): Boolean {
        // Every call resets the timestamp, so taps 300 ms apart all count as fast after the first.
        return if ((SystemClock.elapsedRealtime() - lastClickTime < CLICK_INTERVAL_MS)) {
            lastClickTime = SystemClock.elapsedRealtime()
            true
        } else {
            lastClickTime = SystemClock.elapsedRealtime()
            false
        }
    }

}
