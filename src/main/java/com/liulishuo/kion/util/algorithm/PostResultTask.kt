package com.liulishuo.kion.util.algorithm

internal class PostResultTask(
    private val processor: AlgorithmScoreAudioProcessor,
    private val scoreResponse: String
) : Runnable {
    override fun run() {
        // Binary replies arrive here as Base64 text, while text replies are passed on unchanged.
        processor.algorithmCallback?.onScoreReceived(
            requestId = processor.scoreMetaData.requestId,
            questionPart = processor.questionPart,
            scoreResponse = scoreResponse
        )
    }
}
