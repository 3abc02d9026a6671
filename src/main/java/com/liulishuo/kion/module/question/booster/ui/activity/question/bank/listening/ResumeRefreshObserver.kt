/*
 * Bridges a further-learn next event into a coroutine on the activity's lifecycle scope.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.question.bank.listening

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.liulishuo.kion.util.eventbus.LiveEvent.BoosterListeningFurtherLearnNext

/**
 * Shows the next question once the activity is resumed.
 */
internal class ResumeRefreshObserver(private val activity: BoosterBankListeningExerciseQuestionActivity) :
    Observer<BoosterListeningFurtherLearnNext> {

    override fun onChanged(t: BoosterListeningFurtherLearnNext) {
        // The block waits until the activity is resumed, so an event raised while another screen
        // covers it runs on return; destroying the activity cancels it.
        activity.lifecycleScope.launchWhenResumed {
            activity.showNextQuestionFragment()
        }
    }
}
