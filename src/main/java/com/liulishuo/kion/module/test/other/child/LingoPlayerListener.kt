/*
 * Times audio playback for the test activity: when the player is ready it stores an
 * elapsed-realtime stamp on the activity and logs the player's duration, and when playback ends it
 * logs the time since that stamp.
 */
package com.liulishuo.kion.module.test.other.child

import android.os.SystemClock
import com.liulishuo.kion.player.BasePlayerListener
import com.liulishuo.kion.util.LogUtil
import com.liulishuo.lingoplayer.LingoAudioPlayer

class LingoPlayerListener(
  private val activity: TestLingoPlayerActivity,
  private val lingoPlayer: LingoAudioPlayer
) : BasePlayerListener() {

  override fun onPlayerReady() {
    activity.timeStamp = SystemClock.elapsedRealtime()
    LogUtil.log(activity.tagName, "lll onPlayStart duration = ${lingoPlayer.duration}")
  }

  override fun onPlayerPaused() {
  }

  override fun onPlayerEnded(position: Int) {
    // This uses the stamp set in onPlayerReady, so it only measures real playback time if that
    // callback ran first.
    LogUtil.log(activity.tagName, "lll duration = ${SystemClock.elapsedRealtime() - activity.timeStamp}")
  }
}
