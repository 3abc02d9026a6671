/*
 * Reacts to a TimeVo tick by showing the combined-chunk playback status with a fixed prompt in the
 * SR chunking view, then sets the answer area to idle.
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
 * Needs no earlier state or audio path, unlike the playback actions: only the response's new state
 * and the chunk result list feed the status.
 */
class RepeatAudioAction(
    private val fragment: RaChunkingFragment,
    private val srResponseBean: SentenceRepeatBotResp.SrResponse,
    private val chunkingResultVoList: List<ChunkingResultVo>
) : (TimeVo) -> Unit {
    override fun invoke(it: TimeVo) {
        // Return goes through RepeatAudioReturnCallback, which calls autoNextStatus.
        fragment.requireView().findViewById<SRChunkingLayout>(R.id.srChunkingLayout)
            .show(
                ChunkingStatus.ChunkingResultPlayingAudioNeedChunkingCombined(
                    srResponseBean.stateEnum,
                    "请跟读听到的音频",
                    chunkingResultVoList,
                    RepeatAudioReturnCallback(fragment)
                )
            )

        fragment.requireView().findViewById<AnswerMultiStatusLayout>(R.id.answerMultiStatusLayout)
            .show(AnswerState.Idle)
    }
}
