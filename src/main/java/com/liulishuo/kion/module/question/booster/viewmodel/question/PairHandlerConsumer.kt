package com.liulishuo.kion.module.question.booster.viewmodel.question

import com.liulishuo.kion.data.server.assignment.question.AssignmentQuestionsBean
import com.liulishuo.kion.data.server.booster.assignment.BoosterPaperRedoResp
import com.liulishuo.kion.data.server.booster.assignment.BoosterQuestionsResp
import io.reactivex.functions.Consumer

class PairHandlerConsumer(
    private val viewModel: BoosterQuestionPaperViewModel,
    private val progressBlock: (progress: Int) -> Unit,
    private val succeedBlock: (resp: BoosterQuestionsResp) -> Unit,
    private val errorBlock: ((error: Throwable) -> Unit)
) : Consumer<Pair<AssignmentQuestionsBean, BoosterPaperRedoResp>> {
    override fun accept(pair: Pair<AssignmentQuestionsBean, BoosterPaperRedoResp>) {
        // Stores the whole pair, including the redo response, before starting. Only pair.first is
        // passed on.
        viewModel.questionPair = pair
        viewModel.startBoosterQuestion(pair.first, progressBlock, succeedBlock, errorBlock)
    }
}
