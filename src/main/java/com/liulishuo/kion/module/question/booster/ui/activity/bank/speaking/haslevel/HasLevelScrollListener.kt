/*
 * Header scroll handling for the has-level screen: the image follows the scroll at half speed.
 * Scrolling down past 41 dp gives the toolbar its background and puts the category title in white
 * on the right. Scrolling up to within 35 dp removes both.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking.haslevel

import android.graphics.Color
import android.widget.ImageView
import com.liulishuo.kion.AppRes.ViewIds
import com.liulishuo.kion.base.view.dpToPx
import com.liulishuo.kion.thirdlib.observablescrollview.ObservableScrollView

internal class HasLevelScrollListener(private val activity: BoosterHasLevelActivity) : ObservableScrollView.ScrollChangedListener {
    override fun onScrollChanged(view: ObservableScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        val image = activity.findViewById<ImageView>(ViewIds.imageContainer)
        // Example: scrollY 120 gives translationY 60, so the image moves half as far as the
        // content.
        image.translationY = scrollY * 0.5f

        when {
            scrollY >= dpToPx(41) && activity.isScrollDown(scrollY) -> {
                activity.getToolbarLayout()?.setCustomBackground(Color.parseColor("#00C278"))
                activity.getToolbarLayout()?.setRightText(activity.category.title, Color.WHITE)
            }
            scrollY <= dpToPx(35) && activity.isScrollUp(scrollY) -> {
                activity.getToolbarLayout()?.setCustomBackground(0)
                activity.getToolbarLayout()?.setRightText("")
            }
        }

        activity.setScrollDirections(scrollY)
    }
}
