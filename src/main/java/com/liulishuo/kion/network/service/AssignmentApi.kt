/*
 * Declares the Retrofit endpoints for a student's assignment: submitting the whole assignment,
 * fetching all of its questions or a single question, posting one question's answer, and fetching
 * per-question reports. Each method returns an RxJava Single that emits once with the parsed body
 * or fails with an error. AssignmentService builds this interface and wraps most of these calls.
 * The submit and full-question calls put the id in the URL path, while the report and
 * single-question calls send their ids as query parameters.
 */
package com.liulishuo.kion.network.service

import com.liulishuo.kion.data.server.assignment.question.AssignmentQuestionsBean
import com.liulishuo.kion.data.server.booster.assignment.QuestionReportResp
import com.liulishuo.kion.data.server.chunking.ChunkingReportResp
import com.liulishuo.kion.db.entity.SubmitQuestionAnswerRealm
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * submitAssignment and submitQuestionAnswer return a raw ResponseBody, so callers get the unparsed
 * bytes. getQuestionReport and getShsebpQuestionReport share QuestionReportResp even though they
 * use different paths. AssignmentService has no wrapper for the shsebp call, and its
 * answerSelectionRule Int is sent as the query value unchanged.
 */
interface AssignmentApi {

    //提交作业
    @POST("/api/v2/s/assignment/submit/{studentAssignmentId}")
    fun submitAssignment(
        @Path("studentAssignmentId")
        studentAssignmentId: String
    ): Single<ResponseBody>

    //获取作业题目
    @GET("/api/v2/s/assignment/questions/{studentAssignmentId}")
    fun getAssignmentQuestions(
        @Path("studentAssignmentId")
        studentAssignmentId: String
    ): Single<AssignmentQuestionsBean>

    //提交题目回答
    @POST("/api/v2/s/assignment/question/answer/{studentAssignmentId}")
    fun submitQuestionAnswer(
        @Path("studentAssignmentId")
        studentAssignmentId: String,
        @Body submitQuestionAnswerReqBean: SubmitQuestionAnswerRealm
    ): Single<ResponseBody>

    //获取 shsebp 题目解析
    @GET("/api/v2/s/shsebp/question_report")
    fun getShsebpQuestionReport(
        @Query("studentShsebpId")
        studentShsebpId: String,
        @Query("questionId")
        questionId: String,
        @Query("answerSelectionRule")
        answerSelectionRule: Int
    ): Single<QuestionReportResp>


    //获取断句训练报告
    @GET("/api/v2/s/assignment/chunking/report")
    fun getChunkingReport(
        @Query("studentAssignmentId") studentAssignmentId: String,
        @Query("assignmentType") assignmentType: String,
        @Query("questionId") questionId: String
    ): Single<ChunkingReportResp>

    //获取答题解析
    @GET("/api/v2/s/assignment/question/report")
    fun getQuestionReport(
        @Query("studentAssignmentId")
        studentAssignmentId: String,
        @Query("assignmentType")
        assignmentType: String,
        @Query("questionId")
        questionId: String
    ): Single<QuestionReportResp>

    //获取单题
    @GET("/api/v2/s/assignment/question")
    fun getAssignmentQuestion(
        @Query("studentAssignmentId")
        studentAssignmentId: String,
        @Query("questionId")
        questionId: String
    ): Single<AssignmentQuestionsBean>
}
