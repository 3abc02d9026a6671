/*
 * Holds the application context after init; getApplicationContext returns null until init has been
 * called.
 */
package com.liulishuo.thanossdk

import android.content.Context

/**
 * Context 获取接口
 */
class ContextUtils {
    companion object {
        private var mContext: Context? = null

        fun getApplicationContext(): Context? {
            return mContext
        }

        fun init(context: Context) {
            mContext = context.applicationContext
        }
    }
}
