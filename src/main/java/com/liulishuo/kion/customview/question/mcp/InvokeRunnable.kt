/*
 * Wraps a Kotlin lambda as a Runnable and discards whatever it returns.
 */
package com.liulishuo.kion.customview.question.mcp

internal class InvokeRunnable(private val function: () -> Any?) : Runnable {
    override fun run() {
        function()
    }
}
