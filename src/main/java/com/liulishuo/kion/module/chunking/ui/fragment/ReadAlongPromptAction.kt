/*
 * Builds the step that asks the learner to repeat what they heard. The chunking layout plays the
 * combined chunk results, labelled with the response's state, and the answer area returns to idle.
 */
package com.liulishuo.kion.module.chunking.ui.fragment

import com.liulishuo.kion.ViewIds
import com.liulishuo.kion.common.timemachine.TimeVo
import com.liulishuo.kion.customview.question.answer.AnswerMultiStatusLayout
import com.liulishuo.kion.customview.question.answer.AnswerState
import com.liulishuo.kion.data.server.chunking.SentenceRepeatBotResp
import com.liulishuo.kion.chunking.result.ChunkingResultVo
import com.liulishuo.kion.module.chunking.ui.customview.ChunkingStatus
import com.liulishuo.kion.module.chunking.ui.customview.SRChunkingLayout

/**提示跟读听到的音频*/
class ReadAlongPromptAction(
    val fragment: RaChunkingFragment,
    val srResponseBean: SentenceRepeatBotResp.SrResponse,
    val chunkingResultVoList: List<ChunkingResultVo>
) : Function1<TimeVo, Unit> {
    override fun invoke(it: TimeVo) {

        // The completion lambda moves the fragment to its next status once the combined playback
        // has finished.
        fragment.requireView().findViewById<SRChunkingLayout>(ViewIds.srChunkingLayout)
            .show(
                ChunkingStatus.ChunkingResultPlayingAudioNeedChunkingCombined(
                    srResponseBean.stateEnum,
                    "请跟读听到的音频",
                    chunkingResultVoList
                ) { fragment.autoNextStatus() })
        // Puts the answer area into its idle state while this prompt plays.
        fragment.requireView()
            .findViewById<AnswerMultiStatusLayout>(ViewIds.answerMultiStatusLayout)
            .show(AnswerState.Idle)
    }
}
