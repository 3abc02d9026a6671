/*
 * An image view that plays audio through a `LingoAudioPlayer` and runs or resets its
 * frame-animation drawable. Callers either bind a player and URI once with `bindLingoAudioPlayer`,
 * then call `playBindAudio`, or wire several views at once with `bindClickListeners`. The single
 * `listener` instance is the only hook this view registers on the bound player, and
 * `removePlayerListener` detaches it.
 */
package com.liulishuo.kion.customview

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.util.AttributeSet
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

import com.google.android.exoplayer2.Player
import com.liulishuo.lingoplayer.LingoAudioPlayer

class AnimatorImageView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attributeSet, defStyleAttr) {
    var lingoAudioPlayer: LingoAudioPlayer? = null
    var audioUri: Uri? = null

    companion object {
        /**
         * Every view gets its own click listener, and each listener receives the whole pair array
         * and the player along with its own view and URI.
         */
        fun bindClickListeners(
            lingoAudioPlayer: LingoAudioPlayer,
            vararg animatorImageViewPair: Pair<AnimatorImageView, Uri>
        ) {
            animatorImageViewPair.forEach {
                val view = it.first
                val uri = it.second
                view.setOnClickListener(
                    VideoPlayClickListener(
                        view,
                        uri,
                        animatorImageViewPair,
                        lingoAudioPlayer
                    )
                )
            }
        }
    }

    /**
     * Built once per view, so the same instance can be removed and re-added.
     */
    val listener: Player.DefaultEventListener = AnimatorPlayerListener(this@AnimatorImageView)

    init {
        scaleType = ImageView.ScaleType.CENTER_INSIDE
    }

    fun bindLingoAudioPlayer(
        lingoAudioPlayer: LingoAudioPlayer,
        audioUri: Uri? = null
    ) {
        this.lingoAudioPlayer = lingoAudioPlayer
        this.audioUri = audioUri
        // Removing before adding keeps repeated binds to the same player from registering the
        // listener twice.
        lingoAudioPlayer.removeListener(listener)
        lingoAudioPlayer.addListener(listener)
    }

    /**
     * Uses the player passed in rather than the bound one, leaves the fields untouched, and does
     * nothing when `audioUrl` is null.
     */
    fun playAudio(lingoAudioPlayer: LingoAudioPlayer, audioUrl: String?) {
        audioUrl?.let {
            // Seeking to 0 first makes a replay start from the beginning.
            lingoAudioPlayer.seekTo(0)
            val audioUri = Uri.parse(audioUrl)
            lingoAudioPlayer.prepare(audioUri, true)
        }
    }

    /**
     * This is a no-op unless `bindLingoAudioPlayer` has already stored both a player and a
     * non-null URI.
     */
    fun playBindAudio() {
        audioUri?.let {
            lingoAudioPlayer?.run {
                seekTo(0)
                prepare(it, true)
            }
        }
    }

    fun removePlayerListener() {
        lingoAudioPlayer?.removeListener(listener)
    }

    /**
     * Only an `AnimationDrawable` is started; any other drawable is left as it is.
     */
    fun startAnimator() {
        (drawable as? AnimationDrawable)?.apply { start() }
    }

    fun stopAnimator() {
        (drawable as? AnimationDrawable)?.apply {
            stop()
            // Selecting frame 0 after stopping shows the first frame instead of the frame it
            // stopped on.
            selectDrawable(0)
        }
    }

    fun stopPlayingAudio() {
        lingoAudioPlayer?.stop()
        stopAnimator()
    }
}
