/*
 * Click handler for one entry of a SingleChoiceSequencingTextLayout. It selects the clicked view,
 * deselects every other entry of viewList, and reports the constructor's index through
 * selectBlock.
 */
package com.liulishuo.kion.customview.question

import android.view.View
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class SingleChoiceSequencingClickListener(
    private val layout: SingleChoiceSequencingTextLayout,
    private val selectBlock: (Int) -> Unit,
    private val index: Int
) : View.OnClickListener {
  override fun onClick(v: View) {
    v.isSelected = true

    layout.viewList.forEach {
      if (it == v) {
        // The reported index is the one given at construction, not the view's position in
        // viewList.
        selectBlock.invoke(index)
      } else {
        it.isSelected = false
      }
    }
    ViewClickReporter.reportClick(v)
  }
}
