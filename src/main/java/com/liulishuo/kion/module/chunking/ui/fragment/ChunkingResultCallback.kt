package com.liulishuo.kion.module.chunking.ui.fragment

import com.liulishuo.kion.R
import com.liulishuo.kion.chunking.result.ChunkingResultVo
import com.liulishuo.kion.common.timemachine.TimeVo
import com.liulishuo.kion.customview.question.answer.AnswerMultiStatusLayout
import com.liulishuo.kion.customview.question.answer.AnswerState
import com.liulishuo.kion.data.server.chunking.RAChunkingInfoResp
import com.liulishuo.kion.data.server.chunking.SentenceRepeatBotResp
import com.liulishuo.kion.module.chunking.ui.customview.ChunkingStatus
import com.liulishuo.kion.module.chunking.ui.customview.SRChunkingLayout
import com.liulishuo.kion.module.question.base.vo.readaloud.ReadAloudChunkAlgoVo

/**
 * Invoked with a TimeVo to re-record the whole sentence, score it, and then show the new chunking
 * result alongside the state that came before it.
 */
class ChunkingResultCallback(
    private val fragment: RaChunkingFragment,
    private val chunkingResultVoList: List<ChunkingResultVo>,
    private val sentenceBean: RAChunkingInfoResp.SentenceResp,
    private val srResponseBean: SentenceRepeatBotResp.SrResponse
) : (TimeVo) -> Unit {
    override fun invoke(it: TimeVo) {
        // Stays null if no chunk is focused or the focused chunk has no combi. If several chunks
        // are focused, the last one in the list wins.
        var focusChunkingAudioFilePath: String? = null
        fragment.requireView().findViewById<AnswerMultiStatusLayout>(R.id.answerMultiStatusLayout)
            .show(
                AnswerState.Recording(
                    fragment.recordTimeout,
                    fragment.lingoRecorder, onStop = RetryRecognitionAction(fragment)
                )
            )
        fragment.requireView().findViewById<SRChunkingLayout>(R.id.srChunkingLayout)
            .show(ChunkingStatus.Recording)
        val sb = StringBuilder()
        // 这句话所有断句的答案
        chunkingResultVoList.forEach {
            sb.append(it.chunkingBean.text)
                .append(" ")
            // 当前分句是有焦点的分句，记录它的音频路径
            if (it.srResponseChunkInfo.isFocused) {
                focusChunkingAudioFilePath = it.chunkingBean.combi?.audioFilePath
            }
        }
        // The lambda runs when scoring answers. It returns the answer area to Idle and resets the
        // fragment before checking the recording.
        fragment.startRecordReadAloud(
            ReadAloudChunkAlgoVo(
                fragment.getQuestionId(),
                sentenceBean.chunkingInBase64,
                sb.toString()
            )
        ) { requestId, baseAlgorithmVo, resultCompactString ->
            fragment.requireView().findViewById<AnswerMultiStatusLayout>(R.id.answerMultiStatusLayout)
                .show(AnswerState.Idle)
            fragment.autoNextStatus()
            // This is an unchecked cast, so startRecordReadAloud must hand back a ReadAloudChunkAlgoVo or
            // a ClassCastException is thrown.
            val bean = (baseAlgorithmVo as ReadAloudChunkAlgoVo)
            // The finishCallback parameters shadow this class's properties, so the previous state
            // has to be read through this@ChunkingResultCallback.
            fragment.chunkingViewModel.doMarkWordScoreAndSentenceRepeatBot(
                sentenceResp = sentenceBean,
                readAloudChunkAlgoVo = bean,
                requestId = requestId,
                scoreResponseBase64 = resultCompactString,
                isBotResponseError = false,
                endStatusBlock = {
                    fragment.autoNextStatus()
                },
                onChunkingResult = { srResponseBean, chunkingResultVoList ->
                    fragment.dispatchResultState(
                        this@ChunkingResultCallback.srResponseBean.stateEnum,
                        focusChunkingAudioFilePath,
                        sentenceBean,
                        bean,
                        srResponseBean,
                        chunkingResultVoList
                    )
                }
            )
        }
    }
}
