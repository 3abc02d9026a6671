/*
 * Hands each further-learn redo event straight to the activity, which owns all the reset logic for
 * the current question.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.question.bank.listening

import androidx.lifecycle.Observer
import com.liulishuo.kion.util.eventbus.LiveEvent.BoosterListeningFurtherLearnRedo

/**
 * Refreshes the question state when a redo event arrives.
 */
internal class QuestionStateObserver(private val activity: BoosterBankListeningExerciseQuestionActivity) :
    Observer<BoosterListeningFurtherLearnRedo> {

    /**
     * The payload is unused; only the event's arrival matters.
     */
    override fun onChanged(t: BoosterListeningFurtherLearnRedo) {
        activity.redoCurrentQuestion()
    }
}
