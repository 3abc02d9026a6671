package com.liulishuo.kion.module.chunking.ui.fragment

/**
 * Completion callback for OriginalStep that hands control back to the fragment's autoNextStatus.
 */
class AfterOriginalPlayback(private val step: OriginalStep) : () -> Unit {
    override fun invoke() {
        step.fragment.autoNextStatus();
    }
}
