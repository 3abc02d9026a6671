/*
 * Fills the stem of a ListenAndFitbBjV2Fragment with one numbered input per chunk, and rebuilds
 * the fragment's inputEditTexts list to match.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.beijing.listen_read_and_fitb

import com.google.android.flexbox.FlexboxLayout
import com.liulishuo.kion.R
import com.liulishuo.kion.util.DensityUtils

/**
 * Puts one input per hole of the first part (numbered from 1) into the stem, two to a row.
 */
internal class InputLayoutRunnable(private val fragment: ListenAndFitbBjV2Fragment) : Runnable {

    override fun run() {
        val stem = fragment.view?.findViewById<FlexboxLayout>(R.id.mStemRootLL) ?: return
        fragment.inputEditTexts.clear()
        // No first part, no textHolePart or no chunks adds no field, so the list stays empty.
        fragment.questionVo.parts.getOrNull(0)?.textHolePart?.chunks?.forEachIndexed { index, _ ->
            val editText = fragment.createEditText("${index + 1}")
            // Half the stem's width less 16dp per field: with a 1080px stem and 16dp as 48px, each
            // field is (1080 - 48) / 2 = 516px wide.
            stem.addView(editText, FlexboxLayout.LayoutParams(
                (stem.width - DensityUtils.dp2px(stem.context, 16f)) / 2,
                DensityUtils.dp2px(stem.context, 56f)))
            fragment.inputEditTexts.add(editText)
        }
    }
}
