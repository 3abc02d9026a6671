package com.liulishuo.kion.module.question.booster.viewmodel.question

import com.liulishuo.kion.data.server.booster.assignment.BoosterQuestionsResp
import io.reactivex.functions.Consumer

internal class BoosterQuestionsHandlerAlt<T>(private val viewModel: BoosterQuestionBankViewModel,
                                             private val progressBlock: (Int) -> Unit,
                                             private val succeedBlock: (BoosterQuestionsResp) -> Unit,
                                             private val errorBlock: (Throwable) -> Unit) : Consumer<BoosterQuestionsResp> {

    override fun accept(resp: BoosterQuestionsResp) {
        // The response is written first, then the assets are downloaded; the three callbacks are
        // passed through untouched to the view model.
        viewModel.writeQuestionsResp(resp)
        viewModel.downloadQuestionAssets(resp, progressBlock, succeedBlock, errorBlock)
    }
}
