/*
 * Prepares assignment questions for one student assignment by changing the content in place. It
 * first checks which questions have a local submission record for that id, then maps part indexes
 * the same way PartIndexMapper does on its own.
 */
package com.liulishuo.kion.network.service

import com.liulishuo.kion.data.server.assignment.question.AssignmentQuestionsBean
import io.reactivex.functions.Function

class RecheckQuestionMapper(private val studentAssignmentId: String) :
    Function<AssignmentQuestionsBean, AssignmentQuestionsBean> {
    override fun apply(questionBean: AssignmentQuestionsBean): AssignmentQuestionsBean {
        //获取题目对应的答案是否有本地记录
        questionBean.assignmentContent.checkQuestionHasSubmitLocal(studentAssignmentId)
        //map part index
        questionBean.assignmentContent.mapQuestionPartIndex()
        return questionBean
    }
}
