/*
 * Marks the tapped option of a SingleChoiceTextLayout as selected, deselects every other entry of
 * optionViews, and passes the tapped view's position in optionViews to selectBlock.
 */
package com.liulishuo.kion.customview.question

import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class SingleChoiceTextBasicClickListener(
  private val layout: SingleChoiceTextLayout,
  private val compat: LinearLayoutCompat,
  private val selectBlock: (Int) -> Unit
) : View.OnClickListener {
  override fun onClick(v: View) {
    v.isSelected = true

    // If v is not in optionViews, no index is reported, yet every listed option is deselected
    // while v stays selected.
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
