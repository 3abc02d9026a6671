/*
 * Reacts to a TimeVo tick by switching the SR chunking view to playback of the original audio for
 * a chunk result, then sets the answer area to idle.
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
 * fragment is a public property here, unlike in the sibling actions; the original-audio path may
 * be null and is passed to the status as it is.
 */
class PlayOriginalAction(
    val fragment: RaChunkingFragment,
    private val preStateEnum: SentenceRepeatBotResp.StateEnum,
    private val srResponseBean: SentenceRepeatBotResp.SrResponse,
    private val preOriginalAudioFilePath: String?,
    private val chunkingResultVoList: List<ChunkingResultVo>
) : (TimeVo) -> Unit {
    override fun invoke(it: TimeVo) {
        // On return, PlayOriginalReturnCallback calls autoNextStatus, so the fragment moves on
        // with no further input.
        fragment.requireView().findViewById<SRChunkingLayout>(R.id.srChunkingLayout)
            .show(
                ChunkingStatus.ChunkingResultPlayingAudioOriginal(
                    preStateEnum,
                    srResponseBean.stateEnum,
                    "播放原声",
                    preOriginalAudioFilePath,
                    chunkingResultVoList,
                    PlayOriginalReturnCallback(fragment)
                )
            )

        fragment.requireView().findViewById<AnswerMultiStatusLayout>(R.id.answerMultiStatusLayout)
            .show(AnswerState.Idle)
    }
}
