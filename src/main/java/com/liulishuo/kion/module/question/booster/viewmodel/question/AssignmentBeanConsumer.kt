package com.liulishuo.kion.module.question.booster.viewmodel.question

import com.liulishuo.kion.data.server.assignment.question.AssignmentQuestionsBean
import com.liulishuo.kion.data.server.booster.assignment.BoosterQuestionsResp
import io.reactivex.functions.Consumer

class AssignmentBeanConsumer(
    private val viewModel: BoosterQuestionPaperViewModel,
    private val progressBlock: (progress: Int) -> Unit,
    private val succeedBlock: (resp: BoosterQuestionsResp) -> Unit,
    private val errorBlock: ((error: Throwable) -> Unit)
) : Consumer<AssignmentQuestionsBean> {
    override fun accept(it: AssignmentQuestionsBean) {
        // With no redo response the second element is null. Code reading questionPair must handle
        // that.
        viewModel.questionPair = Pair(it, null)
        viewModel.startBoosterQuestion(it, progressBlock, succeedBlock, errorBlock)
    }
}
