/*
 * Builds one numbered answer field per chunk of the question's text-hole part, two per row in the
 * flexbox. Each field gets the fragment's text listener and a focus listener, and is added to the
 * fragment's answerInputs list.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.listen_read_and_fitb

import com.google.android.flexbox.FlexboxLayout
import com.liulishuo.kion.util.DensityUtils

/**
 * 输入回答的
 */
internal class ChunkInputBuilder(private val flexboxLayout: FlexboxLayout,
                        val fragment: ListenReadFitbImageFragment) : Runnable {

    override fun run() {
        val partBean = fragment.questionVo.part.textHolePart
        // A null part or chunk list adds no fields. Labels start at 1, while answerInputs and the
        // focus listener use 0-based positions.
        partBean?.chunks?.forEachIndexed { index, bean ->
            val editText = fragment.createMaterialEditText("${index + 1}")
            editText.addTextChangedListener(fragment.playerCallback)

            editText.onFocusChangeListener = InputFocusListener(index, this)
            // Needs the measured flexbox width, which is zero before layout. A 1000px width at
            // density 2 gives (1000 − 32) / 2 = 484px per field, 112px high.
            val layoutParams = FlexboxLayout.LayoutParams((flexboxLayout.width - DensityUtils.dp2px(editText.context, 16f)) / 2, DensityUtils.dp2px(editText.context, 56f))
            flexboxLayout.addView(editText, layoutParams)

            fragment.answerInputs.add(editText)
        }
    }

}
