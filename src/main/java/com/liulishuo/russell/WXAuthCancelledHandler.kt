/*
 * Defined only for WXAuthCancelledException: passes a cancellation message containing the
 * exception's msg to messageCallback, then rethrows it, so invoke never returns normally.
 */
package com.liulishuo.russell

import com.liulishuo.russell.wechat.WXAuthCancelledException

class WXAuthCancelledHandler(val holder: ProcessorHolder<Any?, Any?>, val messageCallback: (String) -> Unit): PartialFunction<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        holder.getProcessor()
        val e = p1 as WXAuthCancelledException
        messageCallback("wechat auth cancelled: ${e.msg}")
        throw e
    }

    override fun isDefinedAt(x: Any?): Boolean = x is WXAuthCancelledException
}
