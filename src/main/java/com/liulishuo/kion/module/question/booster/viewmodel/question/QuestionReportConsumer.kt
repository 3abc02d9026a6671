/*
 * Passes each fetched question report straight to the callback given at construction, with no
 * thread switch or checks of its own.
 */
package com.liulishuo.kion.module.question.booster.viewmodel.question

import com.liulishuo.kion.data.server.booster.assignment.QuestionReportResp
import io.reactivex.functions.Consumer

/**
 * 把拉到的试题报告交给调用方。
 */
internal class QuestionReportConsumer(
    private val onSucceedBlock: (QuestionReportResp) -> Unit
) : Consumer<QuestionReportResp> {

    override fun accept(resp: QuestionReportResp) {
        onSucceedBlock.invoke(resp)
    }
}
