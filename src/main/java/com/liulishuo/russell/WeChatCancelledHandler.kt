/*
 * Partial handler for WXAuthCancelledException: it passes a message containing the exception's msg
 * to the callback, then rethrows it.
 */
package com.liulishuo.russell

import com.liulishuo.russell.wechat.WXAuthCancelledException

class WeChatCancelledHandler(
                        private val holder: HandlerHolder,
                        private val callback: (String) -> Unit)
    : PartialFunction<Any?, Unit> {
    override fun isDefinedAt(`in`: Any?) = `in` is WXAuthCancelledException
    override fun invoke(`in`: Any?) {
        holder.processor
        // Valid only when isDefinedAt matched; other input throws ClassCastException.
        val e = `in` as WXAuthCancelledException
        // A null msg appears as "null" in the message.
        callback("wechat auth cancelled: ${e.msg}")
        throw e
    }
}
