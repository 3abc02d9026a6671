/*
 * Once playback ends, this runs the finish block held by a ReadAllSentencePlayingAudio status. It
 * first removes itself from the shared player so later clips do not trigger it again.
 */
package com.liulishuo.kion.module.chunking.ui.customview

import com.liulishuo.kion.player.BasePlayerListener

class ChunkingAudioEndListener(
    private val layout: SRChunkingLayout,
    private val status: ChunkingStatus.ReadAllSentencePlayingAudio
) : BasePlayerListener() {

    override fun onPlayerReady() {

    }

    override fun onPlayerEnded(reason: Int) {
        layout.lingoAudioPlayer.removeListener(this)
        status.finishBlock.invoke()
    }

    override fun onPlayerPaused() {

    }
}
