/*
 * Reloads the paper list as a non-initial load each time a submitted-assignment event reaches the
 * observing activity.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.paper.paperlist

import androidx.lifecycle.Observer
import com.liulishuo.kion.util.eventbus.LiveEvent

internal class ReloadOnEventObserver(
    private val activity: BoosterPaperListActivity
) : Observer<LiveEvent.BoosterPaperSubmittedAssignment> {

    override fun onChanged(t: LiveEvent.BoosterPaperSubmittedAssignment) {
        activity.loadData(init = false)
    }

}
