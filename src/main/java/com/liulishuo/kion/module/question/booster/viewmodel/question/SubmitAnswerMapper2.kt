/*
 * Turns a submit step into an Observable of the further-learn submit response. The response comes
 * either from mock data or from the booster service, depending on the view model's loading flag.
 */
package com.liulishuo.kion.module.question.booster.viewmodel.question

import com.liulishuo.kion.data.MockDataManager
import com.liulishuo.kion.data.server.booster.assignment.BoosterListeningFurtherLearnSubmitAnswerReq
import com.liulishuo.kion.data.server.booster.assignment.BoosterListeningFurtherLearnSubmitAnswerResp
import com.liulishuo.kion.network.service.BoosterService
import io.reactivex.Observable
import io.reactivex.functions.Function

internal class SubmitAnswerMapper2 constructor(private val viewModel: BoosterQuestionBankListeningFurtherLearnViewModel, private val request: BoosterListeningFurtherLearnSubmitAnswerReq) : Function<BoosterListeningFurtherLearnSubmitAnswerReq, Observable<BoosterListeningFurtherLearnSubmitAnswerResp>> {
    /**
     * The incoming argument is ignored. The request stored at construction is what gets submitted.
     */
    override fun apply(it: BoosterListeningFurtherLearnSubmitAnswerReq): Observable<BoosterListeningFurtherLearnSubmitAnswerResp> {
        // The flag is read each time apply runs, not when the mapper is built. When the flag is
        // true, no network call is made.
        return if (viewModel.loading) {
            MockDataManager.getBoosterListeningFurtherLearnSubmitQuestionAnswer().toObservable()
        } else {
            BoosterService.submitListeningFurtherLearnAnswer(request).toObservable()
        }
    }
}
