/*
 * Calls mapQuestionPartIndex on the question content in place and returns the same bean, so
 * downstream stages see the changed object.
 */
package com.liulishuo.kion.network.service

import com.liulishuo.kion.data.server.assignment.question.AssignmentQuestionsBean
import io.reactivex.functions.Function

object PartIndexMapper :
    Function<AssignmentQuestionsBean, AssignmentQuestionsBean> {
    override fun apply(questionBean: AssignmentQuestionsBean): AssignmentQuestionsBean {
        //map part index
        questionBean.assignmentContent.mapQuestionPartIndex()
        return questionBean
    }
}
