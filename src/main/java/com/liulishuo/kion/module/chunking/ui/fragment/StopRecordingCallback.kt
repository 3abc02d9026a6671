package com.liulishuo.kion.module.chunking.ui.fragment

class StopRecordingCallback(private val action: SentenceChunkingAction) : () -> Unit {
    override fun invoke() {
        // The recording is stopped before afterPlayback continues the flow.
        action.fragment.stopLingoRecord()
        action.fragment.afterPlayback()
    }
}
