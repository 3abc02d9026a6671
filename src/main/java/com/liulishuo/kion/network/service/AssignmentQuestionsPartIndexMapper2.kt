/*
 * Runs mapQuestionPartIndex on the bean's assignment content, which changes it in place, and
 * passes that same bean object on to the next step.
 */
package com.liulishuo.kion.network.service

import com.liulishuo.kion.data.server.assignment.question.AssignmentQuestionsBean

object AssignmentQuestionsPartIndexMapper2 :
    io.reactivex.functions.Function<AssignmentQuestionsBean, AssignmentQuestionsBean> {
    override fun apply(questionBean: AssignmentQuestionsBean): AssignmentQuestionsBean {
        questionBean.assignmentContent.mapQuestionPartIndex()
        return questionBean
    }
}
