/*
 * Player listener that ignores ready and pause events. When playback ends, it detaches from the
 * layout's shared player so it fires once, then runs the finish block.
 */
package com.liulishuo.kion.module.chunking.ui.customview

import com.liulishuo.kion.player.BasePlayerListener

class ChunkingAudioDoneListener(
    private val layout: SRChunkingLayout,
    private val finishBlock: () -> Unit
) : BasePlayerListener() {

    override fun onPlayerReady() {

    }

    override fun onPlayerEnded(reason: Int) {

        layout.lingoAudioPlayer.removeListener(this)
        finishBlock.invoke()
    }

    override fun onPlayerPaused() {

    }
}
