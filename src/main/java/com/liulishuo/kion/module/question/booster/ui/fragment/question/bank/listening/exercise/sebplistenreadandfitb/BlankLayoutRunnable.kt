/*
 * Reads the stem's width when it runs, so the two-per-row sizing depends on the container as laid
 * out at that moment. The fields it adds become fragment.inputViews, which the status flow and
 * markAnswers index by chunk position.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.listening.exercise.sebplistenreadandfitb

import com.google.android.flexbox.FlexboxLayout
import com.liulishuo.kion.R
import com.liulishuo.kion.util.DensityUtils

/**
 * 按第一小题的挖空为每个空放一个输入框（编号从 1 起），两个一行排进题干。
 */
internal class BlankLayoutRunnable(
    private val fragment: SebpListenReadAndFitbBoosterExerciseQuestionFragment
) : Runnable {

    override fun run() {
        val stem = fragment.view?.findViewById<FlexboxLayout>(R.id.mStemRootLL) ?: return
        fragment.inputViews.clear()
        fragment.questionVo.parts.getOrNull(0)?.textHolePart?.chunks?.forEachIndexed { index, _ ->
            val editText = fragment.createInputView("${index + 1}")
            // Each field is (width − 16 dp) / 2 wide and 56 dp high. A 1000 px stem at 3× density
            // gives (1000 − 48) / 2 = 476 px, so two fields share a row.
            val layoutParams = FlexboxLayout.LayoutParams(
                (stem.width - DensityUtils.dp2px(stem.context, 16f)) / 2,
                DensityUtils.dp2px(stem.context, 56f)
            )
            stem.addView(editText, layoutParams)
            fragment.inputViews.add(editText)
        }
    }
}
