/*
 * Logs a click on an answer field when the field at a given chunk index gains focus.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.listen_read_and_fitb

import android.view.View
import com.liulishuo.kion.base.utils.ums.constant.UmsAction

internal class InputFocusListener(private val index: Int,
                         private val builder: ChunkInputBuilder)
    : View.OnFocusChangeListener {

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // Losing focus logs nothing. The index sent is 0-based.
        if (hasFocus) {
            builder.fragment.umsAction(UmsAction.CLICK_INPUT_TEXT, Pair("input_index", "$index"))
        }
    }
}
