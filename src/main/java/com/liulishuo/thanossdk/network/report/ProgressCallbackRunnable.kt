/*
 * Delivers one fixed progress value to its callback when run.
 */
package com.liulishuo.thanossdk.network.report

internal class ProgressCallbackRunnable(
    private val callback: (Int) -> Unit,
    private val progress: Int
) : Runnable {

    override fun run() {
        callback.invoke(progress)
    }
}
