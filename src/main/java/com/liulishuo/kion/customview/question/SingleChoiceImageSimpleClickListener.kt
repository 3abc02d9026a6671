/*
 * Click handler for one image option. It checks the image whose index equals position, unchecks
 * the rest, passes position to selectBlock and then reports the click to ViewClickReporter.
 */
package com.liulishuo.kion.customview.question

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.flexbox.FlexboxLayout
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class SingleChoiceImageSimpleClickListener(
    private val position: Int,
    private val layout: SingleChoiceImageLayout,
    private val flexboxLayout: FlexboxLayout,
    private val layoutParams: ConstraintLayout.LayoutParams,
    private val selectBlock: (Int) -> Unit,

    ) : View.OnClickListener {
  override fun onClick(v: View?) {
    layout.imageViews.forEachIndexed { index, imageView ->
      if (position == index) {
        imageView.updateCheckedStroke(true)
        // selectBlock runs mid-loop, before later images lose their stroke.
        selectBlock.invoke(position)
      } else {
        imageView.updateCheckedStroke(false)
      }
    }
    ViewClickReporter.reportClick(v)
  }
}
