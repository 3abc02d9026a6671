/*
 * d and e forward to the installed callback with the DEBUG and ERROR priorities. The field is
 * volatile, so a new callback takes effect on every thread, and setting null silences output
 * again.
 */
package com.liulishuo.lingodns.util

import android.util.Log

/**
 * Log output of the DNS dispatch; nothing is written until the host app sets a callback.
 */
object DnsLogger {

    interface LogCallback {
        fun log(priority: Int, message: String, tr: Throwable?)
    }

    @Volatile
    private var logCallback: LogCallback? = null

    @JvmStatic
    fun setLogCallback(callback: LogCallback?) {
        logCallback = callback
    }

    @JvmStatic
    fun d(message: String) {
        logCallback?.log(Log.DEBUG, message, null)
    }

    @JvmStatic
    fun e(message: String, tr: Throwable?) {
        logCallback?.log(Log.ERROR, message, tr)
    }
}
