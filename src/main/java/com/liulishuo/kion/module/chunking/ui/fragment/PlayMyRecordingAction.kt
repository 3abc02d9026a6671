/*
 * Reacts to a TimeVo tick by switching the SR chunking view to playback of the learner's recorded
 * audio for a chunk result, then sets the answer area to idle.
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

/**
 * Takes both the earlier state and the state carried by the response, so the status it shows holds
 * the move between the two; the TimeVo argument is never read.
 */
class PlayMyRecordingAction(
    private val fragment: RaChunkingFragment,
    private val preStateEnum: SentenceRepeatBotResp.StateEnum,
    private val srResponseBean: SentenceRepeatBotResp.SrResponse,
    private val preReadAloudChunkingVo: ReadAloudChunkAlgoVo,
    private val chunkingResultVoList: List<ChunkingResultVo>
) : (TimeVo) -> Unit {
    override fun invoke(it: TimeVo) {
        // requireView throws IllegalStateException once the fragment has no view, so this must run
        // while the view exists; the audio path comes from the earlier chunk result, with
        // ReturnToStartCallback as completion hook.
        fragment.requireView().findViewById<SRChunkingLayout>(R.id.srChunkingLayout)
            .show(
                ChunkingStatus.ChunkingResultPlayingAudioMy(
                    preStateEnum,
                    srResponseBean.stateEnum,
                    "播放我的录音",
                    preReadAloudChunkingVo.recordAudioFilePath,
                    chunkingResultVoList,
                    ReturnToStartCallback(fragment)
                )
            )

        fragment.requireView().findViewById<AnswerMultiStatusLayout>(R.id.answerMultiStatusLayout)
            .show(AnswerState.Idle)
    }
}
