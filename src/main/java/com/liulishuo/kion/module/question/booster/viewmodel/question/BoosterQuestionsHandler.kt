package com.liulishuo.kion.module.question.booster.viewmodel.question

import com.liulishuo.kion.data.server.booster.assignment.BoosterQuestionsResp
import io.reactivex.functions.Consumer

internal class BoosterQuestionsHandler<T>(private val viewModel: BoosterQuestionBankViewModel,
                                          private val progressBlock: (Int) -> Unit,
                                          private val succeedBlock: (BoosterQuestionsResp) -> Unit,
                                          private val errorBlock: (Throwable) -> Unit) : Consumer<BoosterQuestionsResp> {


    override fun accept(resp: BoosterQuestionsResp) {
        // The response is stored before the asset download starts, so it stays written even if the
        // download later reports an error.
        viewModel.writeQuestionsResp(resp)
        viewModel.downloadQuestionAssets(resp, progressBlock, succeedBlock, errorBlock)

    }
}
