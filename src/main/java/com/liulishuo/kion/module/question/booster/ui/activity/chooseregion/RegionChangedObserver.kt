/*
 * Finishes the region screen whenever a pre-test submission event arrives, without looking at the
 * event's contents, even if it is null.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.chooseregion

import androidx.lifecycle.Observer
import com.liulishuo.kion.util.eventbus.LiveEvent

internal class RegionChangedObserver(private val activity: BoosterChooseRegionActivity): Observer<LiveEvent.PreTestBoosterPaperSubmittedAssignment> {

    override fun onChanged(event: LiveEvent.PreTestBoosterPaperSubmittedAssignment?) {
        activity.finish()
    }
}
