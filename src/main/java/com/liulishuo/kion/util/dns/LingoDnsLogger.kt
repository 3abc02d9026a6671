/*
 * Routes DNS library log messages to the app log: outside production every level from verbose to
 * error is written, and in production only errors are.
 */
package com.liulishuo.kion.util.dns

import android.util.Log
import com.liulishuo.kion.base.config.EnvResolver
import com.liulishuo.kion.util.LogUtil
import com.liulishuo.lingodns.util.DnsLogger

class LingoDnsLogger : DnsLogger.LogCallback {
    private val TAG = "LingoDns"
    override fun log(priority: Int, message: String, tr: Throwable?) {
        if (!EnvResolver.isProductionEnv()) {
            when (priority) {
                Log.ERROR -> LogUtil.e(TAG, message, tr)
                // Other priorities, such as ASSERT, match no branch and are dropped.
                Log.DEBUG, Log.INFO, Log.VERBOSE, Log.WARN -> LogUtil.d(TAG, message)
            }
        } else {
            when (priority) {
                Log.ERROR -> LogUtil.e(TAG, message, tr)
            }
        }
    }
}
