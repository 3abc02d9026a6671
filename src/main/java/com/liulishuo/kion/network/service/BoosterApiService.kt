/*
 * Declares the HTTP endpoints of the exam booster features for Retrofit, which builds the
 * implementation at runtime. The endpoints cover exam cities and question analysis; pretest start,
 * skip, questions, answers and report; mock exam assignments and redo; shsebp summary, packages,
 * questions and learning days; and listening special training with associated follow-up questions.
 * Most calls return an RxJava Single that sends the request only when subscribed. The eight
 * suspend functions, all under listening_special or associated_question, return the parsed body
 * directly. Submit and skip endpoints that need no data back return a raw ResponseBody, the type
 * taken by the Submit*SucceedConsumer classes.
 */
package com.liulishuo.kion.network.service

import com.liulishuo.kion.data.server.assignment.question.AssignmentQuestionsBean
import com.liulishuo.kion.data.server.booster.BankListenCategoryLevelQuestionResp
import com.liulishuo.kion.data.server.booster.BankListenCategoryLevelResp
import com.liulishuo.kion.data.server.booster.BankListenCategoryResp
import com.liulishuo.kion.data.server.booster.BoosterExamCitiesResp
import com.liulishuo.kion.data.server.booster.BoosterLearningDaysResp
import com.liulishuo.kion.data.server.booster.BoosterPaperListResp
import com.liulishuo.kion.data.server.booster.BoosterQuestionAnalysisResp
import com.liulishuo.kion.data.server.booster.InitialPretestResp
import com.liulishuo.kion.data.server.booster.PretestAssignmentReportResp
import com.liulishuo.kion.data.server.booster.QuestionSummariesInPkgResp
import com.liulishuo.kion.data.server.booster.ShsebpInfoResp
import com.liulishuo.kion.data.server.booster.ShsebpSummaryResp
import com.liulishuo.kion.data.server.booster.assignment.BoosterBankListeningFurtherLearnQuestionsResp
import com.liulishuo.kion.data.server.booster.assignment.BoosterListeningFurtherLearnAnsweredReq
import com.liulishuo.kion.data.server.booster.assignment.BoosterListeningFurtherLearnAnsweredResp
import com.liulishuo.kion.data.server.booster.assignment.BoosterListeningFurtherLearnSubmitAnswerReq
import com.liulishuo.kion.data.server.booster.assignment.BoosterListeningFurtherLearnSubmitAnswerResp
import com.liulishuo.kion.data.server.booster.assignment.BoosterListeningReportResp
import com.liulishuo.kion.data.server.booster.assignment.BoosterPaperRedoResp
import com.liulishuo.kion.data.server.booster.assignment.BoosterQuestionsResp
import com.liulishuo.kion.data.server.booster.assignment.BoosterSubmitAnswerReq
import com.liulishuo.kion.data.server.booster.assignment.BoosterSubmitAnswerResp
import com.liulishuo.kion.data.server.booster.assignment.SubmitAssignmentBoosterPaperReq
import com.liulishuo.kion.data.server.booster.assignment.SubmitAssignmentPreTestBoosterPaperReq
import com.liulishuo.kion.db.entity.SubmitQuestionAnswerRealm

import io.reactivex.Single
import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface BoosterApiService {

    /**
     * 问题分析 v2
     */
    @GET("/api/v2/s/exam/ques/summary")
    fun getQuestionSummary(@Query("cityCode") cityCode: String): Single<BoosterQuestionAnalysisResp>

    /**
     * 获取所有考试城市列表
     */
    @GET("/api/v2/s/exam/cities")
    fun getExamCities(): Single<BoosterExamCitiesResp>

    /**
     * 获取预测试 v2
     */
    @POST("/api/v2/s/pretest")
    fun startPretest(): Single<InitialPretestResp>

    /**
     * 获取预测试作业题目
     */
    @GET("/api/v2/s/pretest/assignment/questions")
    fun getPretestAssignmentQuestions(@Query("studentAssignmentId") studentAssignmentId: String): Single<AssignmentQuestionsBean>

    /**
     * This POST and getLearntDays both decode into BoosterLearningDaysResp, so the same handling
     * code fits both results.
     */
    @POST("/api/v2/s/shsebp/clocking/init")
    fun initLearningClocking(): Single<BoosterLearningDaysResp>

    /**
     * 获取预测试作业报告
     */
    @GET("/api/v2/s/pretest/assignment/report")
    fun getPretestAssignmentReport(@Query("studentAssignmentId") studentAssignmentId: String): Single<PretestAssignmentReportResp>

    /**
     * Answers an associated follow-up question through a Single on the question/answer path.
     * commitAssociatedQuestionAnswer posts to commit/answer with different request and response
     * types as a suspend call, so the two are not interchangeable.
     */
    @POST("/api/v2/s/associated_question/question/answer")
    fun submitListeningFurtherLearnAnswer(@Body req: BoosterListeningFurtherLearnSubmitAnswerReq): Single<BoosterListeningFurtherLearnSubmitAnswerResp>

    /**
     * Shares BoosterSubmitAnswerReq and BoosterSubmitAnswerResp with submitListeningSpecialAnswer
     * and differs only by path. The BoosterSubmitAnswer Start, Succeed and Error consumers take
     * this same request and fit this Single's subscribe, success and error signals.
     */
    @POST("/api/v2/s/shsebp/answer")
    fun submitBoosterAnswer(@Body req: BoosterSubmitAnswerReq): Single<BoosterSubmitAnswerResp>

    /**
     * 模考提交作业
     */
    @POST("/api/v2/s/mock_exam/assignment/redo/submit")
    fun submitMockExamAssignmentRedo(@Body req: SubmitAssignmentBoosterPaperReq): Single<ResponseBody>

    /**
     * 预测试提交作业
     */
    @POST("/api/v2/s/pretest/assignment/submit")
    fun submitPretestAssignment(@Body req: SubmitAssignmentPreTestBoosterPaperReq): Single<ResponseBody>

    /**
     * 预测试提交答案
     */
    @POST("/api/v2/s/pretest/assignment/answer")
    fun submitPretestAnswer(@Body req: SubmitQuestionAnswerRealm): Single<ResponseBody>

    /**
     * 听力补充练习提交答案
     */
    @POST("/api/v2/s/associated_question/commit/answer")
    suspend fun commitAssociatedQuestionAnswer(@Body req: BoosterListeningFurtherLearnAnsweredReq): BoosterListeningFurtherLearnAnsweredResp

    /**
     * 听力特训中获取问题内容
     */
    @GET("/api/v2/s/listening_special/questions/content")
    suspend fun getListeningSpecialQuestionContent(@Query("questionPkgId") questionPkgId: String, @Query("status") status: Int): BoosterQuestionsResp

    /**
     * 获取关联问题
     */
    @GET("/api/v2/s/associated_question/questions")
    suspend fun getAssociatedQuestions(@Query("bizKind") bizKind: String, @Query("referredQuestionId") referredQuestionId: String): BoosterBankListeningFurtherLearnQuestionsResp

    /**
     * Fetches the report for one listening special question by questionId. Being a suspend call,
     * it must run inside a coroutine, and failures surface as thrown exceptions.
     */
    @GET("/api/v2/s/listening_special/question/report")
    suspend fun getListeningQuestionReport(@Query("questionId") questionId: String): BoosterListeningReportResp

    /**
     * 听力特训提交答案
     */
    @POST("/api/v2/s/listening_special/question/answer")
    fun submitListeningSpecialAnswer(@Body req: BoosterSubmitAnswerReq): Single<BoosterSubmitAnswerResp>

    /**
     * 模考提交答案
     */
    @POST("/api/v2/s/mock_exam/assignment/answer")
    fun submitMockExamAnswer(@Body req: SubmitQuestionAnswerRealm): Single<ResponseBody>

    /**
     * 根据 pkgId & shsebpId 获取组下的问题列表
     */
    @GET("/api/v2/s/shsebp/pkgs/questions")
    fun getShsebpPkgQuestions(@Query("pkgId") pkgId: String, @Query("studentShsebpId") studentShsebpId: String, @Query("status") status: Int): Single<BoosterQuestionsResp>

    /**
     * 重做模考作业
     */
    @POST("/api/v2/s/mock_exam/assignment/redo")
    fun redoMockExamAssignment(@Query("studentAssignmentId") studentAssignmentId: String, @Query("continueLastUndone") continueLastUndone: Boolean): Single<BoosterPaperRedoResp>

    /**
     * 获取听力特训问题
     */
    @GET("/api/v2/s/listening_special/question")
    suspend fun getListeningSpecialQuestion(@Query("questionId") questionId: String): BoosterQuestionsResp

    /**
     * 获取组下问题概览
     */
    @GET("/api/v2/s/shsebp/pkgs/questionSummaries")
    fun getShsebpPkgQuestionSummaries(@Query("pkgId") pkgId: String, @Query("userId") userId: String, @Query("studentShsebpId") studentShsebpId: String): Single<QuestionSummariesInPkgResp>

    /**
     * Lists the questions of a listening special level by questionPkgId alone, while
     * getListeningSpecialQuestionContent takes the same package id plus a status filter.
     */
    @GET("/api/v2/s/listening_special/level/questions")
    suspend fun getListeningSpecialLevelQuestions(@Query("questionPkgId") questionPkgId: String): BankListenCategoryLevelQuestionResp

    /**
     * 听力特训体系 - 获取大类题型的层级交互情况
     */
    @GET("/api/v2/s/listening_special/category/level")
    suspend fun getListeningCategoryLevel(@Query("categoryKind") categoryKind: String): BankListenCategoryLevelResp

    /**
     * 获取学生考前提分体系概要
     */
    @GET("/api/v2/s/shsebp/summary")
    fun getShsebpSummary(): Single<ShsebpSummaryResp>

    /**
     * 考前提分体系中获取问题内容
     */
    @GET("/api/v2/s/shsebp/questionContent")
    fun getShsebpQuestionContent(@Query("questionId") questionId: String, @Query("studentShsebpId") studentShsebpId: String): Single<BoosterQuestionsResp>

    /**
     * 获取模考作业的题目列表
     */
    @GET("/api/v2/s/mock_exam/assignment/questions")
    fun getMockExamAssignmentQuestions(@Query("studentAssignmentId") studentAssignmentId: String, @Query("questionId") questionId: String?): Single<AssignmentQuestionsBean>

    /**
     * 获取考前提分体系信息
     */
    @GET("/api/v2/s/shsebp")
    fun getShsebpInfo(): Single<ShsebpInfoResp>

    /**
     * 获取考前提分累积打卡天数
     */
    @GET("/api/v2/s/shsebp/learnt/days")
    fun getLearntDays(): Single<BoosterLearningDaysResp>

    /**
     * 听力特训体系 - 列出所有大类题型
     */
    @GET("/api/v2/s/listening_special/categories")
    suspend fun getListeningCategories(): BankListenCategoryResp

    /**
     * 跳过预测试 v2
     */
    @POST("/api/v2/s/pretest/skip")
    fun skipPretest(): Single<ResponseBody>

    /**
     * 获取模考作业列表
     */
    @GET("/api/v2/s/mock_exam/assignments")
    fun getMockExamAssignments(@Query("studentShsebpId") studentShsebpId: String): Single<BoosterPaperListResp>

}
