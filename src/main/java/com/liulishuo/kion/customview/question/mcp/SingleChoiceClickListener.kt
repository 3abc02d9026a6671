/*
 * Click handler that keeps a single selection across the layout's itemViews. The clicked view
 * becomes selected and all others are deselected. The layout's selectedIndex is then updated and
 * selectBlock receives the index before the click is reported.
 */
package com.liulishuo.kion.customview.question.mcp

import android.view.View
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class SingleChoiceClickListener(
        private val layout: MCP3TextSingleChoiceLinearLayout,
        private val selectBlock: (Int) -> Unit
) : View.OnClickListener {
    override fun onClick(v: View) {
        for ((index, view) in layout.itemViews.withIndex()) {
            if (view != v) {
                view.isSelected = false
            } else {
                v.isSelected = true
                layout.selectedIndex = index
                selectBlock(index)
            }
        }
        ViewClickReporter.reportClick(v)
    }
}
