/*
 * Refreshes the category activity by calling loadData whenever a listening answer event is posted.
 * The event value is unused.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.bank.listening

import androidx.lifecycle.Observer
import com.liulishuo.kion.util.eventbus.LiveEvent

class BoosterBankListeningRefreshObserver(
        private val activity: BoosterBankListeningCategoryActivity
) : Observer<LiveEvent.BoosterListeningAnswered> {
    override fun onChanged(t: LiveEvent.BoosterListeningAnswered?) {
        activity.loadData()
    }
}
