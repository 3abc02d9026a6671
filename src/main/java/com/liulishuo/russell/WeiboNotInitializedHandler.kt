/*
 * Partial handler that matches only WeiboNotInitializedException, logs a fixed error under
 * logTagProvider's tag, and rethrows it.
 */
package com.liulishuo.russell

import android.util.Log
import com.liulishuo.russell.weibo.WeiboNotInitializedException

class WeiboNotInitializedHandler(
    private val handlerHolder: HandlerHolder,
    private val logTagProvider: LogTagProvider,
    private val enabled: Boolean
) : PartialFunction<Any?, Nothing> {

    override
    fun isDefinedAt(e: Any?): Boolean {
        return e is WeiboNotInitializedException
    }

    override fun invoke(e: Any?): Nothing {
        handlerHolder.getProcessor()
        // Callers should check isDefinedAt first, because any other input makes this cast throw
        // ClassCastException.
        val ex = e as WeiboNotInitializedException
        Log.e(logTagProvider.tag, "weibo is not initialized")
        // The return type Nothing means this method always throws.
        throw ex
    }
}
