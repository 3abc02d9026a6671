package com.liulishuo.kion.module.question.booster.viewmodel.question

import com.liulishuo.kion.data.MockDataManager
import com.liulishuo.kion.data.server.booster.assignment.BoosterSubmitAnswerReq
import com.liulishuo.kion.data.server.booster.assignment.BoosterSubmitAnswerResp
import com.liulishuo.kion.network.service.BoosterService
import io.reactivex.Observable
import io.reactivex.functions.Function

internal class SubmitAnswerFunction(private val viewModel: BoosterQuestionBankViewModel,
                                          private val request: BoosterSubmitAnswerReq) : Function<BoosterSubmitAnswerReq, Observable<BoosterSubmitAnswerResp>> {

    /**
     * The request given at construction is submitted; while loadingQuestions is true the
     * mock answer is used and BoosterService is not called.
     */
    override fun apply(it: BoosterSubmitAnswerReq): Observable<BoosterSubmitAnswerResp> = if (viewModel.loadingQuestions) {
        MockDataManager.getBoosterSubmitQuestionAnswer().toObservable()
    } else {
        BoosterService.submitAnswer(request).toObservable()
    }
}
