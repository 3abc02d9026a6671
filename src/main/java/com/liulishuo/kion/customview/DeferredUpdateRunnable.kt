/*
 * Advances an EAudioAnswerStatusView to its next flow when run, so that step can be posted for
 * later.
 */
package com.liulishuo.kion.customview

internal class DeferredUpdateRunnable(private val statusView: EAudioAnswerStatusView) : Runnable {
    override fun run() {
        statusView.nextFlow()
    }
}
