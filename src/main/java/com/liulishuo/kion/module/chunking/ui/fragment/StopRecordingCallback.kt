package com.liulishuo.kion.module.chunking.ui.fragment

class StopRecordingCallback(private val action: SentenceChunkingAction) : () -> Unit {
    override fun invoke() {
        // The recording is stopped before autoNextStatus continues the flow.
        action.fragment.stopLingoRecord()
        action.fragment.autoNextStatus()
    }
}
