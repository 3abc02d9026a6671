/*
 * Starts the circle-dot animation when the player is ready, animating the last dot over the clip's
 * duration. On end, it detaches from the shared player and runs the finish block.
 */
package com.liulishuo.kion.module.chunking.ui.customview

import com.liulishuo.kion.player.BasePlayerListener

class ChunkingAudioFinishListener(
    private val layout: SRChunkingLayout,
    private val finishBlock: () -> Unit
) : BasePlayerListener() {

    override fun onPlayerReady() {
        layout.startCircleDotAnimator(layout.circleDotList.size - 1, layout.lingoAudioPlayer.duration)
    }

    override fun onPlayerEnded(reason: Int) {
        layout.lingoAudioPlayer.removeListener(this)
        finishBlock.invoke()
    }

    override fun onPlayerPaused() {

    }
}
