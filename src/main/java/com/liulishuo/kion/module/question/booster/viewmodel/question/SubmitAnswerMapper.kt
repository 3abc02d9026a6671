/*
 * Sends the answer submission once the uploads finish. It picks mock data or the booster service
 * based on the view model's isLoadingLr flag, and turns the Single result into an Observable for
 * flatMap.
 */
package com.liulishuo.kion.module.question.booster.viewmodel.question

import com.liulishuo.kion.data.MockDataManager
import com.liulishuo.kion.data.server.booster.assignment.BoosterSubmitAnswerReq
import com.liulishuo.kion.data.server.booster.assignment.BoosterSubmitAnswerResp
import com.liulishuo.kion.network.service.BoosterService
import io.reactivex.Observable
import io.reactivex.functions.Function

class SubmitAnswerMapper(
    private val viewModel: BoosterQuestionListeningViewModel,
    private val request: BoosterSubmitAnswerReq
) : Function<BoosterSubmitAnswerReq, Observable<BoosterSubmitAnswerResp>> {
    // The captured request is submitted, not the emitted one
    override fun apply(it: BoosterSubmitAnswerReq): Observable<BoosterSubmitAnswerResp> {
        // The flag is read each time apply runs, not when the mapper is built, so a change made
        // later still takes effect.
        return if (viewModel.isLoadingLr) {
            MockDataManager.getBoosterSubmitQuestionAnswer().toObservable()
        } else {
            BoosterService.submitBoosterAnswer(request).toObservable()
        }
    }
}
