/*
 * Sends one stored answer to the server and maps the response back into the answer stream. The
 * answer's type picks the endpoint: assignments, booster papers and pre-test booster papers each
 * use a different service call. ResponseToAnswerMapper converts the response and is handed this
 * function object.
 */
package com.liulishuo.kion.assignment.async

import com.liulishuo.kion.db.entity.SubmitQuestionAnswerRealm
import com.liulishuo.kion.db.entity.SubmitQuestionAnswerRealmType
import com.liulishuo.kion.network.service.AssignmentService
import com.liulishuo.kion.network.service.BoosterService
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function
import okhttp3.ResponseBody

/**
 * 1）提交
 */
internal class SubmitAnswerFunction(
    private val assignmentAsyncTask: AssignmentAsyncTask,
    private val questionId: String,
    internal val realm: SubmitQuestionAnswerRealm
) : Function<SubmitQuestionAnswerRealm, Observable<SubmitQuestionAnswerRealm>> {
    override fun apply(submitQuestionAnswerRealm: SubmitQuestionAnswerRealm): Observable<SubmitQuestionAnswerRealm> {
        assignmentAsyncTask.recordLog("lll startTask recode ---> 4 switchMap submitQuestionAnswerRealm questionId = $questionId"
        )
        val single: Single<ResponseBody> = when (SubmitQuestionAnswerRealmType.fromType(submitQuestionAnswerRealm.type)) {
            SubmitQuestionAnswerRealmType.Assignment -> AssignmentService.submitQuestionAnswer(submitQuestionAnswerRealm)
            SubmitQuestionAnswerRealmType.BoosterPaper -> BoosterService.uploadAnswerRealm(submitQuestionAnswerRealm)
            SubmitQuestionAnswerRealmType.PreTestBoosterPaper -> BoosterService.uploadAnswer(submitQuestionAnswerRealm)
            // An Invalid type throws here, and an Rx operator that calls apply turns the exception
            // into onError.
            SubmitQuestionAnswerRealmType.Invalid -> throw RuntimeException("提交答案 submitQuestionAnswerRealm，type 使用错误")
        }
        // The Single is turned into an Observable so it fits this Observable-returning mapper.
        return single.toObservable().map(ResponseToAnswerMapper(this))
    }
}
