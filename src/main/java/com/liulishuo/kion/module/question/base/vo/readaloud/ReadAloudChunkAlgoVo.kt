/*
 * Read-aloud chunk answer data for scoring. The question id is also passed as the part id, so the
 * generated request id contains the question id twice, for example "…_q1_q1_…".
 */
package com.liulishuo.kion.module.question.base.vo.readaloud

import com.liulishuo.kion.data.local.algorithm.AlgorithmScoreReadAloudMetadata
import com.liulishuo.kion.data.local.algorithm.BaseAlgorithmScoreMetaData
import com.liulishuo.kion.module.question.base.check.BaseAlgorithmVo

data class ReadAloudChunkAlgoVo(
    override val questionId: String,
    val chunkingPbString: String? = null,
    val refAnswer: String,
    override var recordAudioFilePath: String = ""
) : BaseAlgorithmVo(
    questionId = questionId,
    questionPartId = questionId,
    recordAudioFilePath = recordAudioFilePath
) {

    /**
     * Each call creates a new request id from the current time and a UUID, so repeated calls give
     * different ids. refAnswer is the second field, the third is always empty, and
     * chunkingPbString is not included.
     */
    override fun buildMetadata(): BaseAlgorithmScoreMetaData {
        return AlgorithmScoreReadAloudMetadata(
            AlgorithmScoreReadAloudMetadata.Metadata(
                AlgorithmScoreReadAloudMetadata.Metadata.ReadAloudScoreMeta(
                    generateRequestId(questionId, questionPartId),
                    refAnswer,
                    ""
                )
            )
        )
    }


}
