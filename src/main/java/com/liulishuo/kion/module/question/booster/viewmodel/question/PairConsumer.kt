package com.liulishuo.kion.module.question.booster.viewmodel.question

import com.liulishuo.kion.data.server.assignment.question.AssignmentQuestionsBean
import com.liulishuo.kion.data.server.booster.assignment.BoosterPaperRedoResp
import com.liulishuo.kion.data.server.booster.assignment.BoosterQuestionsResp
import io.reactivex.functions.Consumer

class PairConsumer(
    private val viewModel: BoosterQuestionPaperViewModel,
    private val progressBlock: (progress: Int) -> Unit,
    private val succeedBlock: (resp: BoosterQuestionsResp) -> Unit,
    private val errorBlock: ((error: Throwable) -> Unit)
) : Consumer<Pair<AssignmentQuestionsBean, BoosterPaperRedoResp>> {
    override fun accept(pair: Pair<AssignmentQuestionsBean, BoosterPaperRedoResp>) {
        // The pair is stored before startBoosterQuestion, so the redo response stays on the view
        // model. Only the questions go forward.
        viewModel.questionPair = pair
        viewModel.startBoosterQuestion(pair.first, progressBlock, succeedBlock, errorBlock)
    }
}
