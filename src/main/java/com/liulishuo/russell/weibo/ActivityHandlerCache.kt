package com.liulishuo.russell.weibo

import android.app.Activity
import java.util.WeakHashMap

internal object ActivityHandlerCache : WeiboHandlerStrategy {

    private val map = WeakHashMap<Any, WeiboHandler>()

    override fun recycle(instance: WeiboHandler) {
        // Drops the activity, so the cached handler no longer keeps its own weak key alive.
        instance.activity = null
    }

    override fun getInstance(activity: Activity): WeiboHandler {
        // One handler per activity, created on the first request and reused afterwards.
        return map.getOrPut(activity) { createHandler(activity) }.also { it.activity = activity }
    }
}
