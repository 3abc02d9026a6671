/*
 * Plays a list of chunking results in sequence, one listener per index. When its clip starts, the
 * listener animates the last circle dot. When the clip ends, it detaches and either hands index +
 * 1 back to the layout's playAudioList or, after the last item, calls the finish block.
 */
package com.liulishuo.kion.module.chunking.ui.customview

import com.liulishuo.kion.chunking.result.ChunkingResultVo
import com.liulishuo.kion.player.BasePlayerListener

class ChunkingAudioAdvanceListener(
    private val layout: SRChunkingLayout,
    private val index: Int,
    private val chunkingResultVoList: List<ChunkingResultVo>,
    private val finishBlock: () -> Unit
) : BasePlayerListener() {

    override fun onPlayerReady() {

        // With four dots, this animates dot index 3 over the player's full duration.
        layout.startCircleDotAnimator(layout.circleDotList.size - 1, layout.lingoAudioPlayer.duration)
    }

    override fun onPlayerEnded(reason: Int) {

        layout.lingoAudioPlayer.removeListener(this)

        // With a three-item list, index 2 ends the run, and indexes 0 and 1 pass on to the next
        // item.
        if (index == chunkingResultVoList.size - 1) {
            finishBlock.invoke()
        } else {
            layout.playAudioList(index + 1, chunkingResultVoList, finishBlock)
        }
    }

    override fun onPlayerPaused() {

    }
}
