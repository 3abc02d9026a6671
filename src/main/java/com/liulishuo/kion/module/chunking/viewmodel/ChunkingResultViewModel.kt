/*
 * Loads the chunking report for a homework question, or the sentence report for a booster
 * question, and hands each result to the caller's block on the main thread. Both requests are
 * added to the base view model's compositeDisposable, so they end with the view model.
 */
package com.liulishuo.kion.module.chunking.viewmodel

import com.liulishuo.kion.base.viewmodel.BaseViewModel
import com.liulishuo.kion.data.server.booster.assignment.AnswerSelectionRuleEnum
import com.liulishuo.kion.data.server.booster.assignment.QuestionReportResp
import com.liulishuo.kion.data.server.chunking.ChunkingReportResp
import com.liulishuo.kion.network.service.AssignmentService
import com.liulishuo.kion.network.service.BoosterService
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Keeps no state of its own, so each call starts an independent request.
 */
class ChunkingResultViewModel : BaseViewModel() {

    fun loadReportByAssignment(
        studentAssignmentId: String,
        assignmentType: String,
        questionId: String,
        onSucceedBlock: (report: ChunkingReportResp) -> Unit
    ) {
        // Adding to compositeDisposable ties the request to this view model's lifetime. The
        // callback runs on the main thread.
        compositeDisposable.add(AssignmentService.getChunkingReport(studentAssignmentId, assignmentType, questionId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(OnSucceedConsumer(onSucceedBlock)))
    }

    fun loadSentenceReport(
        studentShsebpId: String,
        questionId: String,
        onSucceedBlock: (report: QuestionReportResp) -> Unit
    ) {
        // The selection rule is fixed to Highest here and does not come from the caller.
        compositeDisposable.add(BoosterService.getQuestionReport(studentShsebpId, questionId, AnswerSelectionRuleEnum.Highest)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(OnSucceedConsumer(onSucceedBlock)))
    }
}
