/*
 * Handles WechatApiNotSupportedException by reporting a fixed message through onError. It then
 * rethrows the exception, so the caller still sees the failure.
 */
package com.liulishuo.russell

import com.liulishuo.russell.wechat.WechatApiNotSupportedException

class WechatApiNotSupportedHandler(
    private val holder: HandlerHolder,
    private val onError: (String) -> Unit
) : ExceptionHandler {
    override fun invoke(p1: Any?): Nothing {
        holder.processor
        val e = p1 as WechatApiNotSupportedException
        onError("wechat api is not supported")
        throw e
    }

    override fun isDefinedAt(p1: Any?) = p1 is WechatApiNotSupportedException
}
