/*
 * Plays the original audio for a chunked sentence result when invoked, as one step in the
 * fragment's timed sequence. The chunk layout shows a playing status built from the previous and
 * current bot states, the given audio path and the chunk results. Its finish block moves the
 * fragment to its next status.
 */
package com.liulishuo.kion.module.chunking.ui.fragment

import com.liulishuo.kion.R
import com.liulishuo.kion.chunking.result.ChunkingResultVo
import com.liulishuo.kion.common.timemachine.TimeVo
import com.liulishuo.kion.customview.question.answer.AnswerMultiStatusLayout
import com.liulishuo.kion.customview.question.answer.AnswerState
import com.liulishuo.kion.data.server.chunking.SentenceRepeatBotResp
import com.liulishuo.kion.module.chunking.ui.customview.ChunkingStatus
import com.liulishuo.kion.module.chunking.ui.customview.SRChunkingLayout

/**
 * preStateEnum is the earlier round's state and srResponseBean supplies the current one; the
 * original audio path may be null.
 */
class PlayOriginalCallback(
    private val fragment: RaChunkingFragment,
    private val preStateEnum: SentenceRepeatBotResp.StateEnum,
    private val srResponseBean: SentenceRepeatBotResp.SrResponse,
    private val preOriginalAudioFilePath: String?,
    private val chunkingResultVoList: List<ChunkingResultVo>
) : (TimeVo) -> Unit {
    /**
     * The answer area is set to Idle right away, while autoNextStatus waits for playback to finish.
     */
    override fun invoke(it: TimeVo) {
        // PlayRecordingCallback uses the same status type; only the label and the audio path
        // differ.
        fragment.requireView().findViewById<SRChunkingLayout>(R.id.srChunkingLayout)
            .show(
                ChunkingStatus.ChunkingResultPlayingAudioOriginal(
                    preStateEnum,
                    srResponseBean.stateEnum,
                    "播放原声",
                    preOriginalAudioFilePath,
                    chunkingResultVoList,
                    finishBlock = {
                        fragment.autoNextStatus()
                    }
                )
            )
        fragment.requireView().findViewById<AnswerMultiStatusLayout>(R.id.answerMultiStatusLayout)
            .show(AnswerState.Idle)
    }
}
