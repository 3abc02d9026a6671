/*
 * On a loaded question set, records it on the listening view model first and then starts resource
 * download, passing the progress, success and error callbacks straight through.
 */
package com.liulishuo.kion.module.question.booster.viewmodel.question

import com.liulishuo.kion.data.server.booster.assignment.BoosterQuestionsResp
import io.reactivex.functions.Consumer

internal class QuestionLoadConsumer(
    private val viewModel: BoosterQuestionListeningViewModel,
    private val progressBlock: (Int) -> Unit,
    private val succeedBlock: (BoosterQuestionsResp) -> Unit,
    private val errorBlock: (Throwable) -> Unit) : Consumer<BoosterQuestionsResp> {
  override fun accept(resp: BoosterQuestionsResp) {
    viewModel.questionsResp = resp
    viewModel.downloadResources(resp, progressBlock, succeedBlock, errorBlock)
  }
}
