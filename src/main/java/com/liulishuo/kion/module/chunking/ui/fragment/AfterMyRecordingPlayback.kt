/*
 * A function object that, when invoked, calls autoNextStatus on the step's fragment.
 */
package com.liulishuo.kion.module.chunking.ui.fragment

/**
 * Completion callback for MyRecordingStep that moves the fragment's timeline on.
 */
class AfterMyRecordingPlayback(private val step: MyRecordingStep) : () -> Unit {
    override fun invoke() {
        step.fragment.autoNextStatus()
    }
}
