/*
 * Handles a re-fetched question set just like the initial load: it replaces questionsResp on the
 * view model, then restarts resource download with the given progress, success and error
 * callbacks.
 */
package com.liulishuo.kion.module.question.booster.viewmodel.question

import com.liulishuo.kion.data.server.booster.assignment.BoosterQuestionsResp
import io.reactivex.functions.Consumer

internal class QuestionRetryConsumer(
    private val viewModel: BoosterQuestionListeningViewModel,
    private val progressBlock: (Int) -> Unit,
    private val succeedBlock: (BoosterQuestionsResp) -> Unit,
    private val errorBlock: (Throwable) -> Unit) : Consumer<BoosterQuestionsResp> {
  override fun accept(resp: BoosterQuestionsResp) {
    viewModel.questionsResp = resp
    viewModel.downloadResources(resp, progressBlock, succeedBlock, errorBlock)
  }
}
