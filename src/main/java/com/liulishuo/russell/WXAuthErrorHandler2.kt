/*
 * Defined only for WXAuthException: reports its code and msg through messageCallback, then
 * rethrows it, so callers still see the failure after the message.
 */
package com.liulishuo.russell

import com.liulishuo.russell.wechat.WXAuthException

class WXAuthErrorHandler2(val holder: ProcessorHolder<Any?, Any?>, val messageCallback: (String) -> Unit): PartialFunction<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        holder.getProcessor()
        val e = p1 as WXAuthException
        messageCallback("wechat auth error ${e.code}: ${e.msg}")
        throw e
    }

    override fun isDefinedAt(x: Any?): Boolean = x is WXAuthException
}
