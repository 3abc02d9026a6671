/*
 * Handles `QQNotInstalledException` by reporting a fixed message through `callback`. It then
 * rethrows the exception, so the caller still sees the failure.
 */
package com.liulishuo.russell

import com.liulishuo.russell.qq.QQNotInstalledException

class QqNotInstalledHandler(
    private val holder: HandlerHolder,
    private val callback: (String) -> Unit
) : ExceptionHandler {
    override fun isDefinedAt(x: Any?): Boolean {
        return x is QQNotInstalledException
    }

    override fun invoke(p1: Any?): Nothing {
        val p = holder.processor
        val x = p1 as QQNotInstalledException
        callback("qq is not installed on your device.")
        throw x
    }
}
