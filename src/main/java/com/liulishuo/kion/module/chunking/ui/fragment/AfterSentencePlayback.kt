package com.liulishuo.kion.module.chunking.ui.fragment

/**
 * Completion callback for SentenceStep that resumes the fragment flow through autoNextStatus.
 */
class AfterSentencePlayback(private val step: SentenceStep) : () -> Unit {
    override fun invoke() {
        step.fragment.autoNextStatus()
    }
}
