package com.liulishuo.kion.module.question.booster.viewmodel.question

import com.liulishuo.kion.data.MockDataManager
import com.liulishuo.kion.data.server.booster.assignment.BoosterSubmitAnswerReq
import com.liulishuo.kion.data.server.booster.assignment.BoosterSubmitAnswerResp
import com.liulishuo.kion.network.service.BoosterService
import io.reactivex.A
import io.reactivex.functions.Function

internal class SubmitAnswerFunction<T, R>(private val viewModel: BoosterQuestionViewModel,
                                          private val request: BoosterSubmitAnswerReq) : Function<BoosterSubmitAnswerReq, A<BoosterSubmitAnswerResp>> {

    /**
     * The request given at construction is submitted; while readLoadingQuestions() is true the
     * mock answer is used and BoosterService is not called.
     */
    override fun apply(it: BoosterSubmitAnswerReq): A<BoosterSubmitAnswerResp> = if (viewModel.readLoadingQuestions()) {
        MockDataManager.boosterSubmitQuestionAnswer.Hba()
    } else {
        BoosterService.submitAnswer(request).Hba()
    }
}
