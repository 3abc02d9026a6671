/*
 * Handles a click on an item's not-match option the same way MatchClickListener handles the match
 * option.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.listen_and_true_false

import android.view.View
import com.liulishuo.thanos.user.behavior.ViewClickReporter

//错误选项
class NotMatchClickListener(private val fragment: ListenAndTrueFalseFragment,
                            private val index:Int,
                            private val answerCallback:(String)->Unit):View.OnClickListener{
    override fun onClick(v: View) {
        // Stored first, so refreshAnswerStates already sees the new choice.
        fragment.givenAnswers.put(index,GivenEnum.NOT_MATCH)
        fragment.refreshAnswerStates()
        // The callback receives NOT_MATCH.value, "1".
        answerCallback(GivenEnum.NOT_MATCH.value)
        ViewClickReporter.reportClick(v)
    }
}
