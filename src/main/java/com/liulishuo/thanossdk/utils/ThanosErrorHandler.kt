/*
 * Rethrows a given exception when debug mode was turned on through init, and otherwise logs its
 * message through ThanosSelfLog. A null exception is ignored in both modes.
 */
package com.liulishuo.thanossdk.utils

internal object ThanosErrorHandler {

    private var debugEnabled: Boolean? = false

    fun init(debugEnabled: Boolean) {
        ThanosErrorHandler.debugEnabled = debugEnabled
    }

    fun handleException(message: String?, exception: Exception?) {
        exception?.let { e ->
            if (debugEnabled == true) {
                throw e
            } else {
                ThanosSelfLog.logError(message) { e.message }
            }
        }
    }
}
