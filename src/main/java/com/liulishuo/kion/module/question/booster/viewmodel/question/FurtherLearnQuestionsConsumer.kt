/*
 * Receives a questions response, stores it on its view model, and passes it to that view model's
 * asset download together with the caller's callbacks.
 */
package com.liulishuo.kion.module.question.booster.viewmodel.question

import com.liulishuo.kion.data.server.booster.assignment.BoosterBankListeningFurtherLearnQuestionsResp
import io.reactivex.functions.Consumer

class FurtherLearnQuestionsConsumer(
    private val viewModel: BoosterQuestionBankListeningFurtherLearnViewModel,
    private val progressBlock: (progress: Int) -> Unit,
    private val succeedBlock: ((resp: BoosterBankListeningFurtherLearnQuestionsResp) -> Unit),
    private val errorBlock: ((error: Throwable) -> Unit)
) : Consumer<BoosterBankListeningFurtherLearnQuestionsResp> {
    override fun accept(it: BoosterBankListeningFurtherLearnQuestionsResp) {
        // Assigned before the download starts, so the view model holds the response whatever the
        // download outcome.
        viewModel.questionsResp = it
        viewModel.downloadAssets(it, progressBlock, succeedBlock, errorBlock)
    }
}
