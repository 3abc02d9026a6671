/*
 * Callback that advances the own-recording playback fragment to its next status.
 */
package com.liulishuo.kion.module.chunking.ui.fragment

class ReloadRecordingAction(private val action: PlayRecordingAction):
        () -> Unit {
    override fun invoke() {
        action.fragment.autoNextStatus()
    }
}
