/*
 * Ends the upload zip by ignoring the uploaded keys and returning the original bean, whose audio
 * fields were already filled in.
 */
package com.liulishuo.kion.assignment.async

import com.liulishuo.kion.db.entity.SubmitQuestionAnswerRealm
import io.reactivex.functions.Function

internal class AnswerBeanMapper(private val bean: SubmitQuestionAnswerRealm) :
    Function<List<String>, SubmitQuestionAnswerRealm> {
    override fun apply(it: List<String>): SubmitQuestionAnswerRealm {
        return bean
    }
}
