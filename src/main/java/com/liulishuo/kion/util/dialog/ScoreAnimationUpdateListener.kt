/*
 * Syncs the score overlay to the Lottie view's current frame on every animator tick: fixed frame
 * ranges fade, count up, scale, swap and clear the score and tip texts, and may pause the
 * animation depending on introText and resultText.
 */
package com.liulishuo.kion.util.dialog

import android.animation.ValueAnimator
import android.view.View
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import java.text.DecimalFormat

class ScoreAnimationUpdateListener(
  private val animationViewOne: LottieAnimationView,
  private val scoreTip: TextView,
  private val scoreText: TextView,
  private val finalScore: Int,
  private val introText: String,
  private val resultText: String,
  private val averageText: String?,
  private val scoreMessage: String?
) : ValueAnimator.AnimatorUpdateListener {
  override fun onAnimationUpdate(animator: ValueAnimator) {
    // Ranges share end points and when picks the first match, so frame 20 runs the 10..20 branch,
    // frame 90 the count-up branch, and frames such as 170..209 match nothing.
    when (animationViewOne.frame) {
      in 10..20 -> {
        scoreTip.text = "本题目包的平均得分"
        DialogUtil.setAlphaReduce(scoreText)
        DialogUtil.setAlphaReduce(scoreTip)
      }
      in 20..29 -> {
      }
      in 29..90 -> if (animationViewOne.frame == 30) {
        scoreText.text = "0"
        DialogUtil.scoreAddAnimation(scoreText, finalScore)
      }
      in 90..119 -> {
        if (finalScore > 0)
          // With an Int input "#.#" prints no decimal, e.g. 85 becomes "85"; zero or negative
          // scores show "0".
          scoreText.text = DecimalFormat("#.#").format(finalScore).toString()
        else
          scoreText.text = 0.toString()
      }
      in 119..130 -> {
        DialogUtil.setAlphaAdd(scoreText)
        DialogUtil.scoreScaleAnimation(scoreText)
        DialogUtil.scoreScaleAnimation(scoreTip)
      }
      in 130..135 -> {
        scoreTip.text = ""
        scoreText.visibility = View.GONE
      }
      in 135..160 -> if (introText.isEmpty()) {
        animationViewOne.pauseAnimation()
      }
      in 160..170 -> {
        if (resultText.isNotEmpty()) {
          animationViewOne.pauseAnimation()
        }

        scoreTip.text = averageText
        DialogUtil.setAlphaReduce(scoreTip)
      }
      in 210..220 -> {
        DialogUtil.scoreScaleAnimation(scoreTip)
      }
      in 230..240 -> {
        DialogUtil.setAlphaReduce(scoreTip)
      }
      in 240..280 -> {
        scoreTip.text = scoreMessage
      }
      in 280..290 -> {
        DialogUtil.scoreScaleAnimation(scoreTip)
      }
      in 290..300 -> {
        scoreTip.text = ""
      }
    }

    // Applies after the frame branch on every tick; the value is parsed from its string form, so
    // it must print as a number.
    if (animator.animatedValue.toString().toFloat() > 0.9) {
      scoreTip.text = ""
      scoreText.text = ""
    }
  }
}
