/*
 * Plays the focused chunk's audio while the whole sentence is on screen. It works as a step
 * callback that takes a TimeVo and hands control back to the fragment once playback ends.
 */
package com.liulishuo.kion.module.chunking.ui.fragment

import com.liulishuo.kion.ViewIds
import com.liulishuo.kion.common.timemachine.TimeVo
import com.liulishuo.kion.data.server.chunking.RAChunkingInfoResp
import com.liulishuo.kion.chunking.result.ChunkingResultVo
import com.liulishuo.kion.module.chunking.ui.customview.ChunkingStatus
import com.liulishuo.kion.module.chunking.ui.customview.SRChunkingLayout

class FocusedChunkingAudioAction(
    val fragment: RaChunkingFragment,
    val chunkingResultVoList: List<ChunkingResultVo>,
    val sentenceBean: RAChunkingInfoResp.SentenceResp
) : Function1<TimeVo, Unit> {
    override fun invoke(it: TimeVo) {
        // Picks the first result whose chunk info is marked focused. If none is marked, the audio
        // path passed below is null.
        val chunkingResultVo = chunkingResultVoList.firstOrNull { it.srResponseChunkInfo.isFocused }
        fragment.requireView().findViewById<SRChunkingLayout>(ViewIds.srChunkingLayout).show(
            ChunkingStatus.ReadAllSentencePlayingAudioDotAnimator(
                chunkingResultVo?.chunkingBean?.audioFilePath, sentenceBean.sentenceString
            ) { fragment.autoNextStatus() }
        )
    }
}
