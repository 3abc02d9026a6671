/*
 * Calls loadData on the question list activity each time a listening answer event arrives,
 * ignoring the event's content. This keeps the list in line with the new answer.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.bank.listening

import androidx.lifecycle.Observer
import com.liulishuo.kion.util.eventbus.LiveEvent

class BoosterBankListeningQuestionListObserver(
        private val activity: BoosterBankListeningQuestionListActivity
) : Observer<LiveEvent.BoosterListeningAnswered> {
    override fun onChanged(t: LiveEvent.BoosterListeningAnswered?) {
        activity.loadData()
    }
}
