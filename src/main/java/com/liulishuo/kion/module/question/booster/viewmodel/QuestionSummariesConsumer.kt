/*
 * Pushes each question-summaries response into the view model's LiveData; setting value requires
 * the main thread, which loadSummaries ensures with observeOn.
 */
package com.liulishuo.kion.module.question.booster.viewmodel

import com.liulishuo.kion.data.server.booster.QuestionSummariesInPkgResp
import io.reactivex.functions.Consumer

/**
 * 获取题包信息
 */
internal class QuestionSummariesConsumer(private val viewModel: QuestionPackViewModel) : Consumer<QuestionSummariesInPkgResp> {
    override fun accept(resp: QuestionSummariesInPkgResp) {
        viewModel.questionSummariesInPkgResp.value = resp
    }
}
