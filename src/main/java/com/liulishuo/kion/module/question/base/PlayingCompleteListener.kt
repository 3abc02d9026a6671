/*
 * Runs a one-shot action when the fragment's audio player ends. On end it removes itself from
 * lingoAudioPlayer and calls playingComplete, so later endings don't fire it again; ready and
 * paused events do nothing.
 */
package com.liulishuo.kion.module.question.base

import com.liulishuo.kion.player.BasePlayerListener

class PlayingCompleteListener(
    private val fragment: BaseQuestionV2Fragment<*, *>,
    private val playingComplete: () -> Unit

    ) : BasePlayerListener() {
    override fun onPlayerReady() {

    }



    override fun onPlayerPaused() {

    }


    override fun onPlayerEnded(index: Int) {

        fragment.lingoAudioPlayer.removeListener(this)
        playingComplete()
    }
}
