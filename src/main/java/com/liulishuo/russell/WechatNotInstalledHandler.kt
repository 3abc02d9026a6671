/*
 * Handles WechatNotInstalledException by reporting a fixed message through onError. It then
 * rethrows the exception unchanged, so the failure still propagates.
 */
package com.liulishuo.russell

import com.liulishuo.russell.wechat.WechatNotInstalledException

class WechatNotInstalledHandler(
    private val holder: HandlerHolder,
    private val onError: (String) -> Unit) : ExceptionHandler {
    override fun invoke(p1: Any?): Nothing {
        holder.processor
        val e = p1 as WechatNotInstalledException
        onError("wechat is not installed on your device.")
        throw e
    }

    override fun isDefinedAt(p1: Any?) = p1 is WechatNotInstalledException
}
