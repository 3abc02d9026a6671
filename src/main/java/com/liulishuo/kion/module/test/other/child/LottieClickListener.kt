/*
 * Plays the activity's Lottie animation on each click, looking the view up by id at click time,
 * then reports the click.
 */
package com.liulishuo.kion.module.test.other.child

import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.liulishuo.kion.AppResources.ViewIds
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class LottieClickListener(private val activity: TestLottieViewActivity) :
  View.OnClickListener {
  override fun onClick(v: View) {
    activity.findViewById<LottieAnimationView>(ViewIds.lottieAnimationView).playAnimation()
    ViewClickReporter.reportClick(v)
  }
}
