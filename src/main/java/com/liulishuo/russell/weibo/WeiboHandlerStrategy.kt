/*
 * Process-wide, replaceable strategy for obtaining and recycling handlers, defaulting to
 * ActivityHandlerCache.
 */
package com.liulishuo.russell.weibo

import android.app.Activity

/** Creates and recycles [WeiboHandler] instances. */
interface WeiboHandlerStrategy {
    companion object {
        @Volatile
        var strategy: WeiboHandlerStrategy = ActivityHandlerCache
    }

    /**
     * The default recycle does nothing.
     */
    fun recycle(instance: WeiboHandler){

    }
    fun getInstance(activity: Activity): WeiboHandler
}
