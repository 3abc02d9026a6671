package com.liulishuo.russell

import com.liulishuo.russell.wechat.WXAuthCancelledException

class WechatAuthCancelledHandler(
    private val handlerHolder: HandlerHolder,
    private val onCancel: (msg: String) -> Unit
) : PartialFunction<Throwable, Nothing> {

    override
    fun isDefinedAt(e: Throwable): Boolean {
        return e is WXAuthCancelledException
    }

    /**
     * Returns Nothing: after reporting the cancellation it always rethrows, so the error still
     * reaches callers.
     */
    override fun invoke(e: Throwable): Nothing {
        handlerHolder.beforeHandle()
        // The cast only holds when callers check isDefinedAt first; any other throwable fails here
        // with ClassCastException.
        val ex = e as WXAuthCancelledException
        onCancel("wechat auth cancelled: ${ex.msg}")
        throw ex
    }
}
