/*
 * Gates Logcat output behind two switches set by init and setPrintLog. The leveled helpers and
 * logVerboseRaw print only when both are on, while printLog needs staging alone. Messages are
 * passed as lambdas, so their text is never built while logging is off.
 */
package com.liulishuo.thanossdk.utils

import android.util.Log

/**
 * @desc SDK log util. Print log to Logcat when enabled
 */
object ThanosSelfLog {
    /**
     * Both switches are nullable but compared with true, so anything but true counts as off.
     */
    private var isStaging: Boolean? = false
    private var isPrintLog: Boolean? = false


    enum class LogLevel { V, D, I, W, E }

    private fun logWithLevel(level: LogLevel, tag: String?, messageBlock: () -> String?) {
        // Returning before messageBlock runs skips the cost of building the message.
        if (isStaging != true || isPrintLog != true) return

        when (level) {
            // A null tag falls back to "ThanosSelfLog" and a null message to "unknown".
            LogLevel.V -> Log.v(tag ?: "ThanosSelfLog", messageBlock() ?: "unknown")
            LogLevel.D -> Log.d(tag ?: "ThanosSelfLog", messageBlock() ?: "unknown")
            LogLevel.I -> Log.i(tag ?: "ThanosSelfLog", messageBlock() ?: "unknown")
            LogLevel.W -> Log.w(tag ?: "ThanosSelfLog", messageBlock() ?: "unknown")
            LogLevel.E -> Log.e(tag ?: "ThanosSelfLog", messageBlock() ?: "unknown")
        }
    }

    fun logVerbose(tag: String? = null, messageBlock: () -> String?) {
        logWithLevel(LogLevel.V, tag, messageBlock)
    }

    fun logDebug(tag: String? = null, messageBlock: () -> String?) {
        logWithLevel(LogLevel.D, tag, messageBlock)
    }

    fun i(tag: String? = null, messageBlock: () -> String?) {
        logWithLevel(LogLevel.I, tag, messageBlock)
    }

    fun logWarning(tag: String? = null, messageBlock: () -> String?) {
        logWithLevel(LogLevel.W, tag, messageBlock)
    }


    fun logError(tag: String? = null, messageBlock: () -> String?) {
        logWithLevel(LogLevel.E, tag, messageBlock)
    }

    fun isStagingEnabled(): Boolean = isStaging == true


    /**
     * Takes a ready-made string, so the message is built even when nothing is printed.
     */
    fun logVerboseRaw(tag: String? = null, message: String?) {
        if (isStaging != true || isPrintLog != true) return
        Log.v(tag ?: "ThanosSelfLog", message ?: "unknown")
    }

    fun init(isStaging: Boolean) {
        this.isStaging = isStaging
    }

    fun setPrintLog(isPrintLog: Boolean) {
        this.isPrintLog = isPrintLog
    }

    /**
     * The type is shifted by one before reaching Log.println, so type 2 becomes priority 3, which
     * is Log.DEBUG. This path ignores the print-log switch.
     */
    internal fun printLog(type: Int, tag: String?, message: String?) {
        if (isStaging == true) {
            Log.println(
                type + 1, tag ?: "unknown", message ?: "unknown"
            )
        }
    }
}
