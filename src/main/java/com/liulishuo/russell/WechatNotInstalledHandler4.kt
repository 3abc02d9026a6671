/*
 * Defined only for WechatNotInstalledException: sends a fixed message to messageCallback, then
 * rethrows the same exception, so the flow still fails after the user is told.
 */
package com.liulishuo.russell

import com.liulishuo.russell.wechat.WechatNotInstalledException

class WechatNotInstalledHandler4(val holder: ProcessorHolder<Any?, Any?>, val messageCallback: (String) -> Unit): PartialFunction<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        holder.getProcessor()
        val e = p1 as WechatNotInstalledException
        messageCallback("wechat is not installed on your device.")
        throw e
    }

    override fun isDefinedAt(x: Any?): Boolean = x is WechatNotInstalledException
}
