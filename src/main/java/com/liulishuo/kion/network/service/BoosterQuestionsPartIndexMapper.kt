/*
 * Changes the booster questions response in place so its questions carry part indices, then
 * returns that same response object for the next step.
 */
package com.liulishuo.kion.network.service

import com.liulishuo.kion.data.server.booster.assignment.BoosterQuestionsResp

object BoosterQuestionsPartIndexMapper :
    io.reactivex.functions.Function<BoosterQuestionsResp, BoosterQuestionsResp> {
    override fun apply(questionBean: BoosterQuestionsResp): BoosterQuestionsResp {
        questionBean.assignmentContent.mapQuestionPartIndex()
        return questionBean
    }
}
