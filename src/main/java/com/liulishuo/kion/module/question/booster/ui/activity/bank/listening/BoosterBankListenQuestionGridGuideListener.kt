/*
 * Once the grid guide page is shown, fades in the activity's constraintLayoutGuideBottom view and
 * slides it down. Removal of the guide needs no handling. The runnable is held only to reach the
 * adapter's activity.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.bank.listening

import android.view.View
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnGuideChangedListener
import com.liulishuo.kion.R
import com.liulishuo.kion.base.view.dpToPxFloat

class BoosterBankListenQuestionGridGuideListener(
        private val runnable: BoosterBankListenQuestionGridGuideRunnable
) : OnGuideChangedListener {
    override fun onShowed(controller: Controller?) {
        runnable.adapter.activity.findViewById<View>(R.id.constraintLayoutGuideBottom).apply {
            if (this != null) {
                // Alpha is reset first so the fade starts from invisible on every show.
                // translationYBy adds 10 dp to the current offset instead of setting it. Both
                // changes run over 250 ms after a 250 ms delay. The null check skips the animation
                // when the activity has no such view.
                alpha = 0f
                animate()
                        .alpha(1f)
                        .translationYBy(dpToPxFloat(10f))
                        .setDuration(250L)
                        .setStartDelay(250L)
                        .start()
            }
        }
    }

    override fun onRemoved(controller: Controller?) = Unit
}
