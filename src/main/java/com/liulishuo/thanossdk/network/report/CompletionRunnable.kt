/*
 * Runs a diagnosis task's optional completion callback when executed.
 */
package com.liulishuo.thanossdk.network.report

internal class CompletionRunnable(
    private val task: DiagnosisReportTask
) : Runnable {

    override fun run() {
        task.completionCallback?.invoke()
    }
}
