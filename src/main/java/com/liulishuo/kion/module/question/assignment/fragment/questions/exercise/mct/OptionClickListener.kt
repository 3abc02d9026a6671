/*
 * Handles a tap on one option row. It highlights the row, stores its position in the fragment's
 * optionAnswer for the later submit, logs SELECT_ANSWER with that position as select_index, and
 * reports the click. The option bean is held but never read.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.mct

import android.view.View
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.data.server.assignment.question.TextOptionsQuestionPartBean
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class OptionClickListener(private val index: Int,
                          private val option: TextOptionsQuestionPartBean.TextOptionBean,
                          private val question: ExerciseMultiChoiceTextQuestion) : View.OnClickListener {

    override fun onClick(v: View) {
        question.highlightOption(index)
        question.optionAnswer.index = index
        question.umsAction(UmsAction.SELECT_ANSWER, "select_index" to index.toString())
        ViewClickReporter.reportClick(v)
    }
}
