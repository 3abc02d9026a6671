/*
 * Partial handler that matches only WXAuthCancelledException, reports its message through
 * onCancel, then rethrows the same exception.
 */
package com.liulishuo.russell

import com.liulishuo.russell.wechat.WXAuthCancelledException

class WechatAuthCancelledHandler(
    private val handlerHolder: HandlerHolder,
    private val onCancel: (msg: String) -> Unit
) : PartialFunction<Any?, Nothing> {

    override
    fun isDefinedAt(e: Any?): Boolean {
        return e is WXAuthCancelledException
    }

    override fun invoke(e: Any?): Nothing {
        handlerHolder.getProcessor()
        // Callers should check isDefinedAt first, because any other input makes this cast throw
        // ClassCastException.
        val ex = e as WXAuthCancelledException
        onCancel("wechat auth cancelled: ${ex.msg}")
        // The exception is rethrown after onCancel runs.
        throw ex
    }
}
