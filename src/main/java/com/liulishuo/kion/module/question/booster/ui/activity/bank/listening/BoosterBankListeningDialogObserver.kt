/*
 * Answers the unlock-category-list guide event by showing the category list guide dialog on the
 * category activity. The event's payload is ignored.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.bank.listening

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.liulishuo.kion.util.dialog.BoosterGuideDialogHelper
import com.liulishuo.kion.util.eventbus.LiveEvent

class BoosterBankListeningDialogObserver(
        private val activity: BoosterBankListeningCategoryActivity
) : Observer<LiveEvent.ShowBoosterUnlockCategoryListGuide> {

    override fun onChanged(t: LiveEvent.ShowBoosterUnlockCategoryListGuide?) {
        // launchWhenResumed holds the coroutine until the activity is resumed, so an event
        // received in the background shows the dialog once the user returns.
        activity.lifecycleScope.launchWhenResumed {
            BoosterGuideDialogHelper.showCategoryListGuide(activity)
        }
    }
}
