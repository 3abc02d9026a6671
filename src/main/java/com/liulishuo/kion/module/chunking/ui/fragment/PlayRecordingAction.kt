/*
 * Shows playback of the learner's own recording after a chunking result. When invoked, it ignores
 * the TimeVo, puts the chunking layout into its playing-my-audio state and returns the answer
 * layout to idle. The reload callback it passes leads back to the fragment's autoNextStatus.
 */
package com.liulishuo.kion.module.chunking.ui.fragment

import com.liulishuo.kion.chunking.result.ChunkingResultVo
import com.liulishuo.kion.R
import com.liulishuo.kion.common.timemachine.TimeVo
import com.liulishuo.kion.customview.question.answer.AnswerMultiStatusLayout
import com.liulishuo.kion.customview.question.answer.AnswerState
import com.liulishuo.kion.data.server.chunking.SentenceRepeatBotResp
import com.liulishuo.kion.module.chunking.ui.customview.ChunkingStatus
import com.liulishuo.kion.module.chunking.ui.customview.SRChunkingLayout
import com.liulishuo.kion.module.question.base.vo.readaloud.ReadAloudChunkAlgoVo

class PlayRecordingAction(
        val fragment: RaChunkingFragment,
        val preStateEnum: SentenceRepeatBotResp.StateEnum,
        val srResponseBean: SentenceRepeatBotResp.SrResponse,
        val preReadAloudChunkingVo: ReadAloudChunkAlgoVo,
        val chunkingResultVoList: List<ChunkingResultVo>
): (TimeVo) -> Unit {
    override fun invoke(it: TimeVo) {
        // Both the previous and the current state enum are passed, with the previous chunk's
        // recorded file path and the result list; requireView throws if the fragment has no view.
        fragment.requireView().findViewById<SRChunkingLayout>(R.id.srChunkingLayout).show(
            ChunkingStatus.ChunkingResultPlayingAudioMy(
            preStateEnum, srResponseBean.stateEnum, "播放我的录音",
            preReadAloudChunkingVo.recordAudioFilePath, chunkingResultVoList,
            ReloadRecordingAction(this)))
        fragment.requireView().findViewById<AnswerMultiStatusLayout>(R.id.answerMultiStatusLayout).show(
            AnswerState.Idle)
    }
}
