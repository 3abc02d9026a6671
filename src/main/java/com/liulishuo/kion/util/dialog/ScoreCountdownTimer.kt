/*
 * CountDownTimer that shows a rising score on each tick and sets finalScore once finished.
 */
package com.liulishuo.kion.util.dialog

import android.os.CountDownTimer
import android.widget.TextView

class ScoreCountdownTimer(
  private val scoreText: TextView,
  private val finalScore: Int,
  private val pointsPerTick: Float,
  millisInFuture: Long,
  countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {
  override fun onTick(millisUntilFinished: Long) {
    // Elapsed time is taken from 1000 whatever millisInFuture is; e.g. 500 ms left, pointsPerTick
    // 2: 2*500/16 = 62.5, shown as 62.
    scoreText.text = (pointsPerTick * (1000 - millisUntilFinished) / 16).toInt().toString()
  }

  override fun onFinish() {
    scoreText.text = finalScore.toString()
  }
}
