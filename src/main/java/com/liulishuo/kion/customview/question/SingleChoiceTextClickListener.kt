/*
 * Click handler for the options of a SingleChoiceTextLayout. The tapped view is selected, all
 * other optionViews are deselected, and the tapped view's index in optionViews goes to
 * selectBlock.
 */
package com.liulishuo.kion.customview.question

import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class SingleChoiceTextClickListener(
  private val layout: SingleChoiceTextLayout,
  private val compat: LinearLayoutCompat,
  private val items: List<Any?>,
  private val selectBlock: (Int) -> Unit
) :
    View.OnClickListener {
  override fun onClick(v: View) {
    // Selecting v before the loop keeps it selected even when it is missing from optionViews.
    v.isSelected = true
    layout.optionViews.forEachIndexed { index, constraintLayout ->
      if (constraintLayout != v) {
        constraintLayout.isSelected = false
      } else {
        selectBlock.invoke(index)
      }
    }
    ViewClickReporter.reportClick(v)
  }
}
