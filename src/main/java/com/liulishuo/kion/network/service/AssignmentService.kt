/*
 * Wraps the AssignmentApi calls in Rx chains that add side effects and shared error handling. Each
 * method creates the API proxy through RetrofitManagerV2.create when it is called, and every chain
 * ends with ErrorProcessor.processGlobalError, so that step sees failures from the request and
 * from any mapper or callback placed before it. The two submit methods attach consumers keyed by
 * the assignment id, and the question fetches run the response through a mapper. Nothing here
 * subscribes, so the caller chooses the thread and starts the request.
 */
package com.liulishuo.kion.network.service

import com.liulishuo.kion.data.server.assignment.question.AssignmentQuestionsBean
import com.liulishuo.kion.data.server.booster.assignment.QuestionReportResp
import com.liulishuo.kion.data.server.chunking.ChunkingReportResp
import com.liulishuo.kion.db.entity.SubmitQuestionAnswerRealm
import com.liulishuo.kion.network.RetrofitManagerV2
import com.liulishuo.kion.network.error.ErrorProcessor
import io.reactivex.Single
import okhttp3.ResponseBody

object AssignmentService {

    //提交作业
    fun submitAssignment(studentAssignmentId: String): Single<ResponseBody> {
        // The start consumer fires on subscription, before the request goes out. The succeed and
        // error consumers sit above compose, so they see the raw result or exception before global
        // error handling runs.
        return RetrofitManagerV2.create(AssignmentApi::class.java).submitAssignment(
            studentAssignmentId
        )
            .doOnSubscribe(SubmitAssignmentStartConsumer(studentAssignmentId))
            .doOnSuccess(SubmitAssignmentSucceedConsumer(studentAssignmentId))
            .doOnError(SubmitAssignmentErrorConsumer(studentAssignmentId))
            .compose(ErrorProcessor.processGlobalError())
    }

    //获取作业题目
    fun getAssignmentQuestions(studentAssignmentId: String): Single<AssignmentQuestionsBean> {
        // RecheckQuestionMapper is built with the assignment id and runs on the bean first. If it
        // throws, the Single fails and that error also goes through processGlobalError.
        return RetrofitManagerV2.create(AssignmentApi::class.java).getAssignmentQuestions(
            studentAssignmentId
        )
            .map(RecheckQuestionMapper(studentAssignmentId))
            .compose(ErrorProcessor.processGlobalError<AssignmentQuestionsBean>())
    }

    //获取断句训练报告
    fun getChunkingReport(studentAssignmentId: String, assignmentType: String, questionId: String): Single<ChunkingReportResp> =
        RetrofitManagerV2.create(AssignmentApi::class.java).getChunkingReport(studentAssignmentId, assignmentType, questionId)
            .compose(ErrorProcessor.processGlobalError())

    //获取答题解析
    fun getQuestionReport(
        studentAssignmentId: String,
        assignmentType: String,
        questionId: String
    ): Single<QuestionReportResp> {
        return RetrofitManagerV2.create(AssignmentApi::class.java).getQuestionReport(
            studentAssignmentId,
            assignmentType,
            questionId
        )
            .compose(ErrorProcessor.processGlobalError())

    }

    //获取单题
    fun getAssignmentQuestion(
        studentAssignmentId: String,
        questionId: String
    ): Single<AssignmentQuestionsBean> {
        // PartIndexMapper is passed as is, without arguments, unlike the per-call
        // RecheckQuestionMapper used by getAssignmentQuestions.
        return RetrofitManagerV2.create(AssignmentApi::class.java).getAssignmentQuestion(
            studentAssignmentId, questionId
        )
            .map(PartIndexMapper)
            .compose(ErrorProcessor.processGlobalError<AssignmentQuestionsBean>())

    }


    //提交题目回答
    fun submitQuestionAnswer(submitQuestionAnswerReqBean: SubmitQuestionAnswerRealm):
            Single<ResponseBody> {
        // The path id comes from the request bean itself, so the URL and the body always name the
        // same assignment.
        val studentAssignmentId = submitQuestionAnswerReqBean.studentAssignmentId
        val questionId = submitQuestionAnswerReqBean.questionId
        // Each of the three consumers receives both ids plus the full answer bean, so each phase
        // of the submission can be tied to one specific answer.
        return RetrofitManagerV2.create(AssignmentApi::class.java).submitQuestionAnswer(
            studentAssignmentId,
            submitQuestionAnswerReqBean
        )
            .doOnSubscribe(
                SubmitAnswerStartConsumer(
                    studentAssignmentId,
                    questionId,
                    submitQuestionAnswerReqBean
                )
            )
            .doOnSuccess(
                SubmitAnswerSucceedConsumer(
                    studentAssignmentId,
                    questionId,
                    submitQuestionAnswerReqBean
                )
            )
            .doOnError(
                SubmitAnswerErrorConsumer(
                    studentAssignmentId,
                    questionId,
                    submitQuestionAnswerReqBean
                )
            )
            .compose(ErrorProcessor.processGlobalError<ResponseBody>())
    }
}
