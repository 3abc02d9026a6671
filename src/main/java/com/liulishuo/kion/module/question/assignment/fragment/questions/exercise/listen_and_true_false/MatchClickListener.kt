package com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.listen_and_true_false

import android.view.View
import com.liulishuo.thanos.user.behavior.ViewClickReporter

//正确选项
class MatchClickListener(private val fragment: ListenAndTrueFalseFragment,
                         private val index:Int,
                         private val answerCallback:(String)->Unit):View.OnClickListener{
    /**
     * Stores the choice first, so refreshAnswerStates already sees it; the callback then
     * receives MATCH.value, "0".
     */
    override fun onClick(v: View) {
        fragment.givenAnswers.put(index,GivenEnum.MATCH)
        fragment.refreshAnswerStates()
        answerCallback(GivenEnum.MATCH.value)
        ViewClickReporter.reportClick(v)
    }
}
