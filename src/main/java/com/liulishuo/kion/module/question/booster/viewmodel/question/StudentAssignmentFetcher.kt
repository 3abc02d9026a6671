/*
 * Chains the pretest step to the assignment step: it reads the student assignment id from the
 * pretest response and returns the call that loads that assignment's questions.
 */
package com.liulishuo.kion.module.question.booster.viewmodel.question

import com.liulishuo.kion.data.server.assignment.question.AssignmentQuestionsBean
import com.liulishuo.kion.data.server.booster.InitialPretestResp
import com.liulishuo.kion.network.service.BoosterService
import io.reactivex.Single
import io.reactivex.functions.Function

object StudentAssignmentFetcher : Function<InitialPretestResp, Single<AssignmentQuestionsBean>> {
    override fun apply(it: InitialPretestResp): Single<AssignmentQuestionsBean> {
        return BoosterService.getAssignmentQuestions(it.studentAssignmentId)
    }
}
