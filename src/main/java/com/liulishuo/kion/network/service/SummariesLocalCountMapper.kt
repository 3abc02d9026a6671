/*
 * Fills each summary's localAnswerCount from AssignmentRepository.findSubmitLocalCount, keyed by
 * studentAssignmentId, and changes the model in place; a null summaries list is left untouched.
 */
package com.liulishuo.kion.network.service

import com.liulishuo.kion.data.server.home.SummariesModel
import io.reactivex.functions.Function

object SummariesLocalCountMapper : Function<SummariesModel, SummariesModel> {

    override fun apply(it: SummariesModel): SummariesModel {
        //数据库中有提交记录
        it.summaries?.forEach {
            it.localAnswerCount = AssignmentRepository.findSubmitLocalCount(it.studentAssignmentId)
        }
        return it
    }
}
