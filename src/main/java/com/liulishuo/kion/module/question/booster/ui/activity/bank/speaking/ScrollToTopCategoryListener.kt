/*
 * Scrolls the category screen's NestedScrollView back to the top once, on the next global layout
 * pass.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking

import android.view.View
import android.view.ViewTreeObserver
import androidx.core.widget.NestedScrollView
import com.liulishuo.kion.R

class ScrollToTopCategoryListener(private val activity: BoosterBankSpeakCategoryActivity) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Unregistering first makes this a one-shot listener; left registered, it would snap the
        // view back to the top after every later layout.
        activity.findViewById<NestedScrollView>(R.id.nestedScrollView).viewTreeObserver.removeOnGlobalLayoutListener(this)
        activity.findViewById<NestedScrollView>(R.id.nestedScrollView).fullScroll(View.FOCUS_UP)
        activity.findViewById<NestedScrollView>(R.id.nestedScrollView).scrollTo(0, 0)
    }
}
