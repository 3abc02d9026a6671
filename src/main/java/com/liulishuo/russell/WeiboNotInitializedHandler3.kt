/*
 * Internal handler that logs a fixed message for a WeiboNotInitializedException and rethrows the
 * same exception; isDefinedAt accepts only that type, so invoke's cast holds when it is checked
 * first.
 */
package com.liulishuo.russell

import com.liulishuo.russell.weibo.WeiboNotInitializedException

internal class WeiboNotInitializedHandler3(
    private val holder: ProcessorHolder<Any?, Any?>,
    private val logger: (String) -> Unit
) : PartialFunction<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        holder.processor
        val e = p1 as WeiboNotInitializedException
        logger("weibo is not initialized")
        throw e
    }

    override fun isDefinedAt(x: Any?): Boolean {
        return x is WeiboNotInitializedException
    }
}
