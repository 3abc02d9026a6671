/*
 * Switches between the guide text and the picture layout from ExoPlayer state changes. While the
 * player is buffering or ready, the text shows and the picture hides; once playback ends, the
 * reverse happens.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.shanghai.four_picture_speak

import android.view.View
import android.widget.TextView
import com.google.android.exoplayer2.Player
import com.liulishuo.kion.R
import com.liulishuo.kion.customview.question.ScaleImageFrameLayout

class PlayerEventListener(private val fragment: FourPicSpeakV2Fragment) : Player.DefaultEventListener() {
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        // Views change only while playWhenReady is true. A pause, or any other playback state,
        // leaves both views as they are.
        if (playWhenReady) {
            when (playbackState) {
                Player.STATE_BUFFERING, Player.STATE_READY -> {
                    //播放中显示文字提示，隐藏图片
                    fragment.requireView().findViewById<TextView>(R.id.tvGuide).visibility = View.VISIBLE
                    fragment.requireView().findViewById<ScaleImageFrameLayout>(R.id.scaleImageFrameLayout).visibility = View.GONE
                }

                Player.STATE_ENDED -> {
                    //播放完后，文字提示消失，显示图片
                    fragment.requireView().findViewById<TextView>(R.id.tvGuide).visibility = View.GONE
                    fragment.requireView().findViewById<ScaleImageFrameLayout>(R.id.scaleImageFrameLayout).visibility = View.VISIBLE
                }
            }
        }
    }

}
