/*
 * Discards the server's response body and returns the answer record held by the given
 * SubmitAnswerFunction, so later steps receive the submitted answer.
 */
package com.liulishuo.kion.assignment.async

import com.liulishuo.kion.db.entity.SubmitQuestionAnswerRealm
import io.reactivex.functions.Function
import okhttp3.ResponseBody

internal class ResponseToAnswerMapper(private val submitAnswerFunction: SubmitAnswerFunction) :
    Function<ResponseBody, SubmitQuestionAnswerRealm> {
    override fun apply(it: ResponseBody): SubmitQuestionAnswerRealm {
        return submitAnswerFunction.realm
    }
}
