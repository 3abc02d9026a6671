package com.liulishuo.kion.util.algorithm

internal class PostEosTask(private val processor: AlgorithmScoreAudioProcessor) : Runnable {
    /**
     * This is posted only while eosPending is true, after the EOS marker is sent.
     */
    override fun run() {
        processor.algorithmCallback?.onEosSent(processor.scoreMetaData.requestId)
    }
}
