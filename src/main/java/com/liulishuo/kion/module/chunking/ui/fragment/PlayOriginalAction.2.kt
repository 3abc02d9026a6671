package com.liulishuo.kion.module.chunking.ui.fragment

import com.liulishuo.kion.R
import com.liulishuo.kion.common.timemachine.TimeVo
import com.liulishuo.kion.customview.question.answer.AnswerMultiStatusLayout
import com.liulishuo.kion.customview.question.answer.AnswerState
import com.liulishuo.kion.data.server.chunking.SentenceRepeatBotResp
import com.liulishuo.kion.module.chunking.ui.customview.ChunkingStatus
import com.liulishuo.kion.module.chunking.ui.customview.SRChunkingLayout

/**
 * Same flow as PlayRecordingAction, but it plays preOriginalAudioFilePath and uses the Combined
 * chunking status.
 */
class PlayOriginalAction(
        val fragment: RaChunkingFragment,
        val preStateEnum: SentenceRepeatBotResp.StateEnum,
        val srResponseBean: SentenceRepeatBotResp.SrResponse,
        val preOriginalAudioFilePath: String,
        val chunkingResultVoList: List<SRChunkingResultSimpleVo>
): (TimeVo) -> Unit {
    override fun invoke(it: TimeVo) {
        // The reload callback keeps this action only to reach the fragment.
        fragment.requireView().findViewById<SRChunkingLayout>(R.id.srChunkingLayout).show(
            ChunkingStatus.ChunkingResultPlayingAudioNeedChunkingCombined(
            preStateEnum, srResponseBean.stateEnum, "播放原声",
            preOriginalAudioFilePath, chunkingResultVoList,
            ReloadOriginalAction(this)))
        // The answer area is set to Idle after the result view is shown.
        fragment.requireView().findViewById<AnswerMultiStatusLayout>(R.id.answerMultiStatusLayout).show(
            AnswerState.Idle)
    }
}
