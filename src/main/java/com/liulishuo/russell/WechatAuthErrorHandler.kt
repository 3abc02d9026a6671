/*
 * Partial handler that matches only WXAuthException, reports its code and message through the
 * callback, then rethrows it.
 */
package com.liulishuo.russell

import com.liulishuo.russell.wechat.WXAuthException

class WechatAuthErrorHandler(
    private val processorHolder: HandlerHolder,
    private val callback: (String) -> Unit
) : PartialFunction<Any?, Any?> {
    override fun isDefinedAt(any: Any?): Boolean {
        return any is WXAuthException
    }

    override fun invoke(any: Any?): Any? {
        processorHolder.processor
        any as WXAuthException
        callback("wechat auth error ${any.code}: ${any.msg}")
        // The callback runs before the rethrow, so invoke never returns normally.
        throw any
    }
}
