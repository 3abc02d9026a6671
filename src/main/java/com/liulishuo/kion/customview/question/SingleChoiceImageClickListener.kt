/*
 * Handles a tap on one image option of a SingleChoiceImageLayout. Only the image at position gets
 * the checked stroke, that position is reported through selectBlock, and then the click is logged.
 */
package com.liulishuo.kion.customview.question

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.flexbox.FlexboxLayout
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class SingleChoiceImageClickListener(
    private val position: Int,
    private val layout: SingleChoiceImageLayout,
    private val flexboxLayout: FlexboxLayout,
    private val layoutParams: ConstraintLayout.LayoutParams,
    private val images: List<Any?>,
    private val selected: Boolean,
    private val selectBlock: (Int) -> Unit,
) : View.OnClickListener {
  override fun onClick(v: View?) {
    // A position outside imageViews leaves every stroke cleared and never calls selectBlock.
    layout.imageViews.forEachIndexed { index, imageView ->
      if (position == index) {
        imageView.updateCheckedStroke(true)
        selectBlock.invoke(position)
      } else {
        imageView.updateCheckedStroke(false)
      }
    }
    ViewClickReporter.reportClick(v)
  }
}
