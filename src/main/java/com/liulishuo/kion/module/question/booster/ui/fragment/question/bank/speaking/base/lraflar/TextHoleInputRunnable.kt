/*
 * Adds one numbered blank input per chunk of the first part of the first question to the flexbox.
 * It also records each input in the fragment's blankViews. flexBox.width is read, so this must run
 * after the flexbox has been measured. A missing question, part or chunk list adds nothing.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.lraflar

import com.google.android.flexbox.FlexboxLayout
import com.liulishuo.kion.util.DensityUtils

/**
 * 按第一题第一小题的挖空为每个空放一个输入框（编号从 1 起），两个一行排进题干。
 */
internal class TextHoleInputRunnable(
    private val flexBox: FlexboxLayout,
    private val action: ShowQuestionImageAction
) : Runnable {

    override fun run() {
        val fragment = action.fragment
        fragment.questionVo.questions?.getOrNull(0)?.content?.parts?.getOrNull(0)
            ?.textHolePart?.chunks?.forEachIndexed { index, _ ->
                val editText = fragment.createBlankEditText("${index + 1}")
                // Width is half of the flexbox width minus 16 dp, so two inputs share a row.
                // Example: a width of 720 px, with 16 dp converting to 32 px, gives (720 − 32) / 2
                // = 344 px. The height is a fixed 56 dp.
                val layoutParams = FlexboxLayout.LayoutParams(
                    (flexBox.width - DensityUtils.dp2px(flexBox.context, 16f)) / 2,
                    DensityUtils.dp2px(flexBox.context, 56f)
                )
                flexBox.addView(editText, layoutParams)
                fragment.blankViews.add(editText)
            }
    }
}
