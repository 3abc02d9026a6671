package com.liulishuo.kion.module.question.booster.ui.activity.question.bank.listening

import androidx.lifecycle.Observer
import com.liulishuo.kion.util.eventbus.LiveEvent.BoosterListeningFurtherLearnClose

/**
 * Forwards the close event of the further-learn page to the activity.
 */
internal class ActionObserver(private val activity: BoosterBankListeningExerciseQuestionActivity) :
    Observer<BoosterListeningFurtherLearnClose> {

    override fun onChanged(t: BoosterListeningFurtherLearnClose) {
        // The event's contents are not read; all close handling lives in the activity.
        activity.finish()
    }
}
