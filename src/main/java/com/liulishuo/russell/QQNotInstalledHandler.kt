/*
 * Handler matching only QQNotInstalledException: invoke reports a fixed message to the callback
 * and then rethrows the same exception.
 */
package com.liulishuo.russell

import com.liulishuo.russell.qq.QQNotInstalledException

class QQNotInstalledHandler(private val holder: HandlerHolder,
                            private val callback: (String) -> Unit)
        : PartialFunction<Any?, Any?> {

    override fun invoke(any: Any?): Any? {
        holder.getProcessor()
        // Throws ClassCastException unless isDefinedAt returned true first.
        val e = any as QQNotInstalledException
        callback("qq is not installed on your device.")
        throw e
    }

    override fun isDefinedAt(any: Any?): Boolean {
        return any is QQNotInstalledException
    }

}
