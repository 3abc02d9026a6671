/*
 * Stops and detaches every AnimatorImageView in pairs, then binds the LingoAudioPlayer to this
 * view's uri and plays it. A tap therefore moves playback to this view, and the click is reported
 * afterwards.
 */
package com.liulishuo.kion.customview

import android.net.Uri
import android.view.View
import com.liulishuo.lingoplayer.LingoAudioPlayer
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class VideoPlayClickListener(
    private val imageView: AnimatorImageView,
    private val uri: Uri,
    private val pairs: Array<out Pair<AnimatorImageView, Uri>>,
    private val source: LingoAudioPlayer
) : View.OnClickListener {
    override fun onClick(view: View) {
        for (pair in pairs) {
            pair.first.stopPlayingAudio()
            pair.first.removePlayerListener()
        }
        imageView.bindLingoAudioPlayer(source, uri)
        imageView.playBindAudio()

        ViewClickReporter.reportClick(view)
    }
}
