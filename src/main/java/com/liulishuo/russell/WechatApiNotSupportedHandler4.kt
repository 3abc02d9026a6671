/*
 * Defined only for WechatApiNotSupportedException: sends a fixed message to messageCallback, then
 * rethrows the same exception. Calling invoke with any other type fails at the cast.
 */
package com.liulishuo.russell

import com.liulishuo.russell.wechat.WechatApiNotSupportedException

class WechatApiNotSupportedHandler4(val holder: ProcessorHolder<Any?, Any?>, val messageCallback: (String) -> Unit): PartialFunction<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        holder.getProcessor()
        val e = p1 as WechatApiNotSupportedException
        messageCallback("wechat api is not supported")
        throw e
    }

    override fun isDefinedAt(x: Any?): Boolean = x is WechatApiNotSupportedException
}
