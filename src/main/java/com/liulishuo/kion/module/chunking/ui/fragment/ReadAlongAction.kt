/*
 * Prompts the learner to read along after a chunking result. On invoke it ignores the TimeVo,
 * shows the chunking layout's needs-chunking playback state with the current state enum, a prompt
 * string and the result list, then sets the answer layout to idle.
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

class ReadAlongAction(
    val fragment: RaChunkingFragment,
    val srResponseBean: SentenceRepeatBotResp.SrResponse,
    val chunkingResultVoList: List<ChunkingResultVo>
): (TimeVo) -> Unit {
    override fun invoke(it: TimeVo) {
        // ReloadChunkingAction holds this action only to reach its fragment, whose autoNextStatus
        // runs when the layout calls back.
        fragment.requireView().findViewById<SRChunkingLayout>(R.id.srChunkingLayout).show(
            ChunkingStatus.ChunkingResultPlayingAudioNeedChunking(srResponseBean.stateEnum,
                "请跟读听到的音频", chunkingResultVoList, ReloadChunkingAction(this)))
        fragment.requireView().findViewById<AnswerMultiStatusLayout>(R.id.answerMultiStatusLayout).show(
            AnswerState.Idle)
    }
}
