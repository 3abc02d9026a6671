/*
 * Moves the all-level screen's header as its scroll view scrolls. The image follows the scroll at
 * half speed. The toolbar background switches based on the scroll offset and on the direction the
 * activity reports.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking.haslevel

import android.graphics.Color
import android.widget.ImageView
import com.liulishuo.kion.AppRes.ViewIds
import com.liulishuo.kion.base.view.dpToPx
import com.liulishuo.kion.thirdlib.observablescrollview.ObservableScrollView

internal class AllLevelScrollListener(private val activity: BoosterAllLevelActivity) : ObservableScrollView.ScrollChangedListener {
    override fun onScrollChanged(view: ObservableScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        val image = activity.findViewById<ImageView>(ViewIds.imageContainer)
        image.translationY = scrollY * 0.5f

        when {
            // Between 35 and 41 dp neither branch runs, so small scrolls near one threshold don't
            // flip the toolbar back and forth.
            scrollY >= dpToPx(41) && activity.isScrollDown(scrollY) -> {
                activity.getToolbarLayout()?.setCustomBackground(Color.parseColor("#00C278"))
            }
            scrollY <= dpToPx(35) && activity.isScrollUp(scrollY) -> {
                activity.getToolbarLayout()?.setCustomBackground(0)
            }
        }

        activity.setScrollDirections(scrollY)
    }
}
