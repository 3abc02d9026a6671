/*
 * An RxJava flatMap step that turns a paper-redo response into a request submitting that mock-exam
 * redo, returning the raw response body as a Single.
 */
package com.liulishuo.kion.network.service

import com.liulishuo.kion.data.server.booster.assignment.BoosterPaperRedoResp
import com.liulishuo.kion.data.server.booster.assignment.SubmitAssignmentBoosterPaperReq
import com.liulishuo.kion.network.ApiClient
import io.reactivex.Single
import okhttp3.ResponseBody

class BoosterPaperRedoSubmitter(
    private val studentAssignmentId: String): io.reactivex.functions.Function<BoosterPaperRedoResp, Single<ResponseBody>> {
    override fun apply(it: BoosterPaperRedoResp): Single<ResponseBody> {
        // The request pairs the id from the redo response with the student assignment id fixed at
        // construction, and the Single is only returned here, so the surrounding chain decides
        // when it is sent.
        return ApiClient.createSecondaryService(BoosterApiService::class.java)
            .submitMockExamAssignmentRedo(
                SubmitAssignmentBoosterPaperReq(
                    it.id,
                    studentAssignmentId))
    }
}
