package com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.listen_read_and_fitb

import android.view.View
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.data.server.assignment.question.QuestionPartBean

/**
 * 输入框获得焦点的监听器
 *
 */
class InputFocusListener2(
    private val index: Int,
    private val fragment: ListenReadAndFitbFragment,
    private val questionPart: QuestionPartBean,
    private val text: String
) : View.OnFocusChangeListener {
    /**
     * Reports only focus gains, so each entry into an input logs one event with its index as a
     * string.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            fragment.umsAction(UmsAction.CLICK_INPUT_TEXT, "input_index" to index.toString())
        }
    }

}
