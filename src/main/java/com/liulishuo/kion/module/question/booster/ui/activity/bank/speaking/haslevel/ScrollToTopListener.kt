/*
 * Runs once, after the next layout of the activity's nested scroll view, and moves that view to
 * its top.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking.haslevel

import android.view.View
import android.view.ViewTreeObserver
import androidx.core.widget.NestedScrollView
import com.liulishuo.kion.ViewIds

class ScrollToTopListener(private val activity: BoosterSwitchLevelActivity) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // The listener is removed first so that later layout passes do not scroll the view back to
        // the top again.
        activity.findViewById<NestedScrollView>(ViewIds.nestedScrollView).viewTreeObserver.removeOnGlobalLayoutListener(this)
        activity.findViewById<NestedScrollView>(ViewIds.nestedScrollView).fullScroll(View.FOCUS_UP)
        activity.findViewById<NestedScrollView>(ViewIds.nestedScrollView).scrollTo(0, 0)
    }

}
