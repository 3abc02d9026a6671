/*
 * Read-aloud sentence answer data for scoring, carrying one sentence from the chunking response.
 * Like the chunk variant, it passes the question id as the part id.
 */
package com.liulishuo.kion.module.question.base.vo.readaloud

import com.liulishuo.kion.data.local.algorithm.AlgorithmScoreReadAloudMetadata
import com.liulishuo.kion.data.local.algorithm.BaseAlgorithmScoreMetaData
import com.liulishuo.kion.data.server.chunking.RAChunkingInfoResp
import com.liulishuo.kion.module.question.base.check.BaseAlgorithmVo

data class ReadAloudSentenceAlgoVo(
    override val questionId: String,
    val sentenceBean: RAChunkingInfoResp.SentenceResp,
    val chunkingPbString: String? = null,
    val refAnswer: String,
    override var recordAudioFilePath: String = ""
) : BaseAlgorithmVo(
    questionId = questionId,
    questionPartId = questionId,
    recordAudioFilePath = recordAudioFilePath
) {


    /**
     * The metadata is built the same way as in the chunk variant: a fresh request id on each call,
     * refAnswer as the second field and an empty third field. Neither sentenceBean nor
     * chunkingPbString reaches the metadata.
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
