/*
 * Gives the package list screen its header effects as the user scrolls. Each scroll event moves
 * the header image down by half the scroll offset and switches the toolbar background between
 * solid green and transparent. The activity's direction checks decide the switch, and the new
 * offset is then passed back to it.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.bank.speaking.nolevel

import android.graphics.Color
import android.widget.ImageView
import com.liulishuo.kion.R
import com.liulishuo.kion.base.view.dpToPx
import com.liulishuo.kion.thirdlib.observablescrollview.ObservableScrollView

internal class BoosterNoLevelScrollListener(private val activity: BoosterNoLevelActivity): ObservableScrollView.ScrollChangedListener {

    override fun onScrollChanged(
        scrollView: ObservableScrollView?,
        x: Int,
        y: Int,
        oldx: Int,
        oldy: Int
    ) {
        // 头图视差滚动
        activity.findViewById<ImageView>(R.id.imageContainer).translationY = y * 0.5F

        // 根据滚动位置切换标题栏背景
        if (                                y >= dpToPx(41)
            && activity.isScrollDown(y)) {
            activity.getToolbarLayout()?.setCustomBackground(Color.parseColor("#00C278"))
        } else if (                     y <= dpToPx(35)
            && activity.isScrollUp(y)) {
            activity.getToolbarLayout()?.setCustomBackground(Color.TRANSPARENT)
        }

        // This runs after the two checks above, so during this event they still see the state left
        // by the previous call.
        activity.setScrollDirections(y)
    }
}
