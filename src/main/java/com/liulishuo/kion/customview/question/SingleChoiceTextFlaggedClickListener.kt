/*
 * Single-choice handler for text options. Tapping a view selects it, clears the selection on every
 * other entry of optionViews, reports its list index via selectBlock, then logs the click.
 */
package com.liulishuo.kion.customview.question

import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class SingleChoiceTextFlaggedClickListener(
    private val layout: SingleChoiceTextLayout,
    private val compat: LinearLayoutCompat,
    private val items: List<Any?>,
    private val selected: Boolean,
    private val selectBlock: (Int) -> Unit
) : View.OnClickListener {
  override fun onClick(v: View) {
    v.isSelected = true

    layout.optionViews.forEachIndexed { index, constraintLayout ->
      if (constraintLayout != v) {
        // Views are compared by identity, so only the exact tapped instance keeps its selection.
        constraintLayout.isSelected = false
      } else {
        selectBlock.invoke(index)
      }
    }
    ViewClickReporter.reportClick(v)
  }
}
