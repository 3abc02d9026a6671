/*
 * Reads the height of displayView, divides it in dp and in px by the item's text size, stores the
 * results on the item and writes a summary into detailView.
 */
package com.liulishuo.kion.module.test.other.child

import android.widget.TextView
import com.liulishuo.kion.base.view.pxToDp
import com.liulishuo.kion.util.SpanUtils

internal class TextHeightRunnable(
  private val displayView: TextView,
  private val item: TestTextViewHeightActivity.FontSize,
  private val detailView: TextView
) : Runnable {
  override fun run() {
    // Height stays 0 until the view has been laid out, which would make every ratio 0.
    val heightPx = displayView.height
    val heightDp = heightPx.pxToDp()

    val ratioDp = heightDp / item.textSize
    val ratioSp = heightPx / item.textSize
    item.ratioDp = ratioDp
    item.ratioSp = ratioDp

    SpanUtils.with(detailView)
      .appendLine("fontSize = ${item.textSize.toInt()}(sp)")
      .appendLine("height(绿色区高度) = $heightDp(dp), $heightPx(px)")
      .appendLine("ratio(dp) = height(dp)/fontSize(sp) = $ratioDp")
      .append("ratio(sp) = height(dp)/fontSize(sp) = $ratioSp")
      .create()
  }

}
