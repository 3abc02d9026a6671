/*
 * Shows the music stream volume in an in-app progress bar. The activity forwards key events to
 * dispatchKeyEvent, which changes the music volume on volume key presses and shows the bar;
 * bindVolumeBar must run once the content view exists, either reusing a pb_volume view or
 * inflating one that ProgressBarAttacher places later. hideRunnable is shared with
 * VolumeBarAttachListener, which cancels it when the bar leaves the window.
 */
package com.liulishuo.kion.util

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar

import com.liulishuo.kion.R

private const val TAG = "VolumeAdjustHelper"

class VolumeAdjustHelper(val activity: Activity) {

    private val audioManager = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    internal val hideRunnable = HideProgressRunnable(this)

    internal
    var volumeBar: ProgressBar? = null

    /**
     * Restarting the 2000 ms timer on each press keeps the bar visible until 2 s after the last
     * one; before bindVolumeBar sets volumeBar this does nothing.
     */
    private fun showVolumeBar() {
        volumeBar?.apply {
            visibility = View.VISIBLE
            progress = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            removeCallbacks(hideRunnable)
            postDelayed(hideRunnable, 2000)
        }
    }

    /**
     * A pb_volume view already in the layout is used as is, without setting max or the detach
     * listener.
     */
    fun bindVolumeBar() {
        if (volumeBar != null) {
            LogUtil.log(TAG, "cant bind twice")
            return
        }
        volumeBar = activity.findViewById(R.id.pb_volume)
        if (volumeBar == null) {
            // Inflated with no parent, so the bar is off-screen until the posted
            // ProgressBarAttacher adds it.
            volumeBar = (LayoutInflater.from(activity).inflate(
                R.layout.layout_volume_progress_bar,
                null
            ) as ProgressBar).apply {
                max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                visibility = View.GONE
                addOnAttachStateChangeListener(VolumeBarAttachListener(this@VolumeAdjustHelper))
                val anchorView = activity.findViewById<View>(R.id.rootToolbarLayout)
                anchorView?.post(ProgressBarAttacher(anchorView, this@VolumeAdjustHelper, this))
            }
        }
    }

    /**
     * Consumes only ACTION_DOWN of the two volume keys and returns false otherwise;
     * FLAG_REMOVE_SOUND_AND_VIBRATE drops the system feedback, and without FLAG_SHOW_UI no system
     * volume panel appears.
     */
    fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (event == null) return false
        if (event.action == KeyEvent.ACTION_DOWN) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_VOLUME_UP -> {
                    audioManager.adjustStreamVolume(
                        AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE
                    )
                    showVolumeBar()
                    return true
                }
                KeyEvent.KEYCODE_VOLUME_DOWN -> {
                    audioManager.adjustStreamVolume(
                        AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE
                    )
                    showVolumeBar()
                    return true
                }
            }
            return false
        }
        return false
    }
}
