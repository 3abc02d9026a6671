package com.liulishuo.kion.util.algorithm

import com.liulishuo.kion.util.error.KionError

internal class PostErrorTask(
    private val processor: AlgorithmScoreAudioProcessor,
    private val error: KionError.AssignmentError
) : Runnable {
    override fun run() {
        // This does nothing if no callback is set when it runs.
        processor.algorithmCallback?.onError(processor.scoreMetaData.requestId, error)
    }
}
