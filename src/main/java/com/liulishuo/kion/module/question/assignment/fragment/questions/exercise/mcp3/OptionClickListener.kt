/*
 * Handles a tap on one option row: it moves the highlight to that row, stores the same index in
 * the fragment's answer, then logs the selection and reports the click.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.mcp3

import android.view.View
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.data.server.assignment.question.TextOptionsQuestionPartBean
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class OptionClickListener(
    private val index: Int,
    val option: TextOptionsQuestionPartBean.TextOptionBean,
    private val fragment: MultiChoicePicture3Fragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.apply {
            highlightOption(index)
            optionAnswer.index = index
            umsAction(UmsAction.SELECT_ANSWER, "select_index" to "$index")
        }
        ViewClickReporter.reportClick(v)
    }

}
