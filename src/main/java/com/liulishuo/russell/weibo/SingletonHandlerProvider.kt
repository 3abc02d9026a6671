/*
 * Supplies WeiboHandler instances and registers an AidTaskListener on the first call. Until that
 * listener sets aidReady, it hands out handlers cached per activity; after that, one lazily
 * created handler is shared and rebound to each calling activity.
 */
package com.liulishuo.russell.weibo

import android.annotation.SuppressLint
import android.app.Activity
import com.sina.weibo.sdk.utils.AidTask
import java.util.concurrent.atomic.AtomicBoolean

internal object SingletonHandlerProvider : WeiboHandlerStrategy {

    val listenerAdded: AtomicBoolean = AtomicBoolean(false)

    @Volatile
    var aidReady: Boolean = false

    @SuppressLint("StaticFieldLeak")
    @Volatile
    private var sInstance: WeiboHandler? = null

    override fun recycle(instance: WeiboHandler) {
        instance.activity = null
    }

    override fun getInstance(activity: Activity): WeiboHandler {
        // compareAndSet lets only one caller register the AID listener, even when getInstance runs
        // on several threads at once.
        if (listenerAdded.compareAndSet(false, true)) {
            val aidTask = AidTask.getInstance(activity)
            aidTask.addListener(AidTaskListener())
        }
        // Until the AID task has completed, handlers are cached per activity.
        if (!aidReady) {
            return ActivityHandlerCache.getInstance(activity)
        }
        // The volatile read skips the lock once the handler exists; the second check inside the
        // lock stops two racing threads from each creating one.
        val handler = sInstance ?: synchronized(this) {
            sInstance ?: createHandler(activity).also { sInstance = it }
        }
        handler.activity = activity
        return handler
    }
}
