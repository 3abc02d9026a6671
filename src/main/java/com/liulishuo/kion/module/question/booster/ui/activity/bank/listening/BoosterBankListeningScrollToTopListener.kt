/*
 * Scrolls the category page's NestedScrollView to the top at the next global layout pass, then
 * stops listening.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.bank.listening

import android.view.View
import android.view.ViewTreeObserver
import androidx.core.widget.NestedScrollView
import com.liulishuo.kion.AppResources.ViewIds

class BoosterBankListeningScrollToTopListener(
        private val activity: BoosterBankListeningCategoryActivity
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // It removes itself first, so the scroll happens only once and later layouts cannot pull
        // the page back to the top. fullScroll(View.FOCUS_UP) and scrollTo(0, 0) both aim at the
        // top; the second sets the offset directly.
        activity.findViewById<NestedScrollView>(ViewIds.nestedScrollView)
                .viewTreeObserver
                .removeOnGlobalLayoutListener(this)
        activity.findViewById<NestedScrollView>(ViewIds.nestedScrollView).fullScroll(View.FOCUS_UP)
        activity.findViewById<NestedScrollView>(ViewIds.nestedScrollView).scrollTo(0, 0)
    }
}
