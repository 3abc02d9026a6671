/*
 * Plays back the recorded audio of the earlier attempt when invoked, reusing the original-audio
 * playing status that PlayOriginalCallback shows. The path comes from the previous
 * ReadAloudChunkAlgoVo, and when playback finishes the finish block advances the fragment's
 * status.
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
import com.liulishuo.kion.module.question.base.vo.readaloud.ReadAloudChunkAlgoVo

class PlayRecordingCallback(
    private val fragment: RaChunkingFragment,
    private val preStateEnum: SentenceRepeatBotResp.StateEnum,
    private val srResponseBean: SentenceRepeatBotResp.SrResponse,
    private val preReadAloudChunkingVo: ReadAloudChunkAlgoVo,
    private val chunkingResultVoList: List<ChunkingResultVo>
) : (TimeVo) -> Unit {
    /**
     * As in PlayOriginalCallback, the answer area goes Idle at once, while autoNextStatus runs
     * only from finishBlock after playback.
     */
    override fun invoke(it: TimeVo) {
        // Only the label differs from the original-audio case; the state pair and chunk list are
        // passed through unchanged.
        fragment.requireView().findViewById<SRChunkingLayout>(R.id.srChunkingLayout)
            .show(
                ChunkingStatus.ChunkingResultPlayingAudioOriginal(
                    preStateEnum,
                    srResponseBean.stateEnum,
                    "播放我的录音",
                    preReadAloudChunkingVo.recordAudioFilePath,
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
