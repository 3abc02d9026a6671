/*
 * Wraps the booster HTTP endpoints for the initial pretest, mock exams, listening practice and
 * their reports, giving callers ready-made calls instead of raw service interfaces. Each method
 * asks ApiClient for a fresh service proxy, issues one request and hands back either an Rx Single
 * or, for suspend functions, the response body itself. Most Single-returning methods end with
 * ErrorHandlers.errorHandler, and some first reshape the body with a mapper or chain a second
 * request. Answer and assignment submissions attach consumers at subscribe, success and error
 * time, keyed by the assignment and question ids. No state is kept between calls, so the methods
 * can be called in any order.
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
import com.liulishuo.kion.data.server.booster.assignment.AnswerSelectionRuleEnum
import com.liulishuo.kion.data.server.booster.assignment.BoosterBankListeningFurtherLearnQuestionsResp
import com.liulishuo.kion.data.server.booster.assignment.BoosterListeningFurtherLearnAnsweredReq
import com.liulishuo.kion.data.server.booster.assignment.BoosterListeningFurtherLearnAnsweredResp
import com.liulishuo.kion.data.server.booster.assignment.BoosterListeningFurtherLearnSubmitAnswerReq
import com.liulishuo.kion.data.server.booster.assignment.BoosterListeningFurtherLearnSubmitAnswerResp
import com.liulishuo.kion.data.server.booster.assignment.BoosterListeningReportResp
import com.liulishuo.kion.data.server.booster.assignment.BoosterPaperRedoResp
import com.liulishuo.kion.data.server.booster.assignment.BoosterQuestionsResp
import com.liulishuo.kion.data.server.booster.assignment.BoosterQuestionsStatusEnum
import com.liulishuo.kion.data.server.booster.assignment.BoosterSubmitAnswerReq
import com.liulishuo.kion.data.server.booster.assignment.BoosterSubmitAnswerResp
import com.liulishuo.kion.data.server.booster.assignment.QuestionReportResp
import com.liulishuo.kion.data.server.booster.assignment.SubmitAssignmentPreTestBoosterPaperReq
import com.liulishuo.kion.db.entity.SubmitQuestionAnswerRealm
import com.liulishuo.kion.network.ApiClient
import com.liulishuo.kion.network.error.ErrorHandlers
import io.reactivex.Single
import okhttp3.ResponseBody

/**
 * Stateless singleton: it holds no fields, and every method builds its own request chain, so
 * concurrent calls do not interfere through this object.
 */
object BoosterService {
    /**
     * 获取初始诊断题
     */
    fun getInitialPretest(): Single<InitialPretestResp> =
            ApiClient.createSecondaryService(BoosterApiService::class.java).startPretest()
                    .compose(ErrorHandlers.errorHandler())

    /**
     * The part-index mapper runs before errorHandler is composed, so an exception thrown while
     * mapping reaches the same handler as a network failure.
     */
    fun getAssignmentQuestions(studentAssignmentId: String): Single<AssignmentQuestionsBean> =
            ApiClient.createSecondaryService(BoosterApiService::class.java)
                    .getPretestAssignmentQuestions(studentAssignmentId)
                    .map(AssignmentQuestionsPartIndexMapper2)
                    .compose(ErrorHandlers.errorHandler())

    /**
     * 提交答案
     */
    fun submitPretestBoosterPaper(studentAssignmentId: String): Single<ResponseBody> =
            ApiClient.createSecondaryService(BoosterApiService::class.java)
                    .submitPretestAssignment(
                            SubmitAssignmentPreTestBoosterPaperReq(studentAssignmentId)
                    )
                    .doOnSubscribe(SubmitAssignmentStartConsumer(studentAssignmentId))
                    .doOnSuccess(SubmitAssignmentSucceedConsumer(studentAssignmentId))
                    .doOnError(SubmitAssignmentErrorConsumer(studentAssignmentId))
                    .compose(ErrorHandlers.errorHandler())

    /**
     * 提交初始化诊断
     */
    fun uploadAnswer(submitQuestionAnswerRealm: SubmitQuestionAnswerRealm): Single<ResponseBody> {

        // Both ids are read when the method is called, not when the Single is subscribed, so all
        // three hooks receive the same values even if the Single is subscribed later.
        val assignmentId = submitQuestionAnswerRealm.studentAssignmentId
        // The question id is captured the same way and passed alongside the whole answer object to
        // each hook.
        val questionId = submitQuestionAnswerRealm.questionId
        // Hook order in the chain is subscribe, then success or error. Only one of the last two
        // fires per subscription, and errorHandler is applied after them, so the hooks see the raw
        // upstream error.
        return ApiClient.createSecondaryService(BoosterApiService::class.java)
                .submitPretestAnswer(submitQuestionAnswerRealm)
                .doOnSubscribe(
                        SubmitAnswerStartConsumer(assignmentId, questionId, submitQuestionAnswerRealm)
                )
                .doOnSuccess(
                        SubmitAnswerSucceedConsumer(assignmentId, questionId, submitQuestionAnswerRealm)
                )
                .doOnError(
                        SubmitAnswerErrorTracker(assignmentId, questionId, submitQuestionAnswerRealm)
                )
                .compose(ErrorHandlers.errorHandler<ResponseBody>())
    }

    /**
     * 初始化诊断报告
     */
    fun getPretestAssignmentReport(studentAssignmentId: String): Single<PretestAssignmentReportResp> =
            ApiClient.createSecondaryService(BoosterApiService::class.java)
                    .getPretestAssignmentReport(studentAssignmentId)
                    .compose(ErrorHandlers.errorHandler())

    /**
     * ExamCitiesProvinceMapper reshapes the city list before error handling, so a failure inside
     * the mapper is also routed through errorHandler.
     */
    fun getExamCities(): Single<BoosterExamCitiesResp> =
            ApiClient.createSecondaryService(BoosterApiService::class.java)
                    .getExamCities()
                    .map(ExamCitiesProvinceMapper)
                    .compose(ErrorHandlers.errorHandler())

    /**
     * Returns the same response type as getLearningDays but calls the getLearntDays endpoint
     * rather than initLearningClocking.
     */
    fun getLearntDays(): Single<BoosterLearningDaysResp> =
            ApiClient.createSecondaryService(BoosterApiService::class.java)
                    .getLearntDays()
                    .compose(ErrorHandlers.errorHandler())

    /**
     * Calls initLearningClocking, a different endpoint from getLearntDays, while sharing that
     * method's response type, so callers pick the behaviour by choosing the method.
     */
    fun getLearningDays(): Single<BoosterLearningDaysResp> =
            ApiClient.createSecondaryService(BoosterApiService::class.java)
                    .initLearningClocking()
                    .compose(ErrorHandlers.errorHandler())

    /**
     * 获取模考列表
     */
    fun getBoosterPaperList(studentShsebpId: String): Single<BoosterPaperListResp> =
            ApiClient.createSecondaryService(BoosterApiService::class.java)
                    .getMockExamAssignments(studentShsebpId)
                    .compose(ErrorHandlers.errorHandler())

    /**
     * 跳过模考
     */
    fun skipPretest(): Single<ResponseBody> =
            ApiClient.createSecondaryService(BoosterApiService::class.java)
                    .skipPretest()
                    .compose(ErrorHandlers.errorHandler())

    /**
     * Single request with error handling only; no mapping or hooks are attached.
     */
    fun getShsebpInfo(): Single<ShsebpInfoResp> =
            ApiClient.createSecondaryService(BoosterApiService::class.java)
                    .getShsebpInfo()
                    .compose(ErrorHandlers.errorHandler())

    /**
     * 重做模考
     */
    fun getBoosterPaperRedo2(
            studentAssignmentId: String,
            isFirst: Boolean = true
    ): Single<BoosterPaperRedoResp> =
            ApiClient.createSecondaryService(BoosterApiService::class.java)
                    .redoMockExamAssignment(studentAssignmentId, isFirst)
                    .compose(ErrorHandlers.errorHandler<BoosterPaperRedoResp>())

    /**
     * Chains the redo request (isFirst = true) into BoosterPaperRedoSubmitter through flatMap, so
     * the second step receives the redo response. The hooks wrap the whole chain: the start hook
     * fires before the redo request, success fires only after the submit step finishes, and an
     * error from either step reaches the error hook.
     */
    fun redoBoosterPaperWithHandling(studentAssignmentId: String): Single<ResponseBody> =

            getBoosterPaperRedo2(studentAssignmentId, isFirst = true)
                    .flatMap(
                            BoosterPaperRedoSubmitter(
                                    studentAssignmentId
                            )
                    )
                    .doOnSubscribe(SubmitAssignmentStartLogger(studentAssignmentId))
                    .doOnSuccess(SubmitAssignmentSucceedLogger(studentAssignmentId))
                    .doOnError(SubmitAssignmentErrorLogger(studentAssignmentId))
                    .compose(ErrorHandlers.errorHandler())

    /**
     * 获取某场模考
     */
    fun getAssignmentQuestionsFiltered(
            studentAssignmentId: String,
            phase: String? = null
    ): Single<AssignmentQuestionsBean> =
            ApiClient.createSecondaryService(BoosterApiService::class.java)
                    .getMockExamAssignmentQuestions(studentAssignmentId, phase)
                    .map(AssignmentQuestionsPartIndexMapper)
                    .compose(ErrorHandlers.errorHandler())

    /**
     * 模考答题
     */
    fun uploadAnswerRealm(
            submitQuestionAnswerRealm: SubmitQuestionAnswerRealm
    ): Single<ResponseBody> {
        // Ids are captured at call time, exactly as in uploadAnswer, so the three hooks agree on
        // them.
        val assignmentId = submitQuestionAnswerRealm.studentAssignmentId
        val questionId = submitQuestionAnswerRealm.questionId
        // Same shape as uploadAnswer but posts to the mock-exam answer endpoint and uses its own
        // hook classes; errorHandler again comes after the hooks.
        return ApiClient.createSecondaryService(BoosterApiService::class.java)
                .submitMockExamAnswer(submitQuestionAnswerRealm)
                .doOnSubscribe(
                        SubmitAnswerStartLogger2(assignmentId, questionId, submitQuestionAnswerRealm)
                )
                .doOnSuccess(
                        SubmitAnswerSucceedLogger2(assignmentId, questionId, submitQuestionAnswerRealm)
                )
                .doOnError(
                        SubmitAnswerErrorConsumer(assignmentId, questionId, submitQuestionAnswerRealm)
                )
                .compose(ErrorHandlers.errorHandler<ResponseBody>())
    }

    /**
     * 获取模考试卷本题目列表
     */
    fun getQuestionSummariesInPkg(
            pkgId: String,
            userId: String,
            studentShsebpId: String
    ): Single<QuestionSummariesInPkgResp> =
            ApiClient.createSecondaryService(BoosterApiService::class.java)
                    .getShsebpPkgQuestionSummaries(pkgId, userId, studentShsebpId)
                    .compose(ErrorHandlers.errorHandler())

    /**
     * 获取模考试卷某一题目已经不完成的
     */
    fun getBoosterQuestions(
            questionId: String,
            pkgId: String,
            studentShsebpId: String
    ): Single<BoosterQuestionsResp> =
            ApiClient.createSecondaryService(BoosterApiService::class.java)
                    .getShsebpQuestionContent(questionId, studentShsebpId)
                    .flatMap(
                            NotStartQuestionFetcher(
                                    pkgId,
                                    studentShsebpId,
                                    questionId
                            )
                    )
                    .map(BoosterQuestionsPartIndexMapper)
                    .compose(ErrorHandlers.errorHandler<BoosterQuestionsResp>())

    /**
     * 获取待做题目
     */
    suspend fun getNeedToDoBoosterQuestions(questionId: String, pkgId: String): BoosterQuestionsResp =
            ApiClient.createSecondaryService(BoosterApiService::class.java)
                    .getListeningSpecialQuestion(questionId)
                    .run {
                        // Fetches the package's NotStart questions. The enum's ordinal is sent as
                        // the status value, so reordering BoosterQuestionsStatusEnum would change
                        // what the server receives. The outer `this` is the response for the
                        // single requested question.
                        val studentShsebpListenSpecialId = ApiClient.createSecondaryService(BoosterApiService::class.java)
                                .getListeningSpecialQuestionContent(
                                        pkgId,
                                        BoosterQuestionsStatusEnum.NotStart.ordinal
                                )
                        //寻找当前的安全索引其实是当前做的了一半的
                        val current = studentShsebpListenSpecialId.assignmentContent.questions.find { it.id == questionId }
                        //要把当前这一道题目作为第一题显示
                        val next = this.assignmentContent.questions.getOrNull(0)
                        // Three cases. If the requested id is absent from the NotStart list and
                        // the single-question response has a first question, that question is put
                        // at the front. If the id is present, it is moved to the front. If neither
                        // holds, the list stays as is. Example: list [A, B, C] with questionId B
                        // becomes [B, A, C].
                        if (current == null && next != null) {
                            //把当前的ID提升一级
                            studentShsebpListenSpecialId.assignmentContent.questions.add(0, next)
                            //把资源的数据提升一级
                            this.assignmentContent.assets?.audioAssets?.let {
                                //把当前next的数据丢进去
                                studentShsebpListenSpecialId.assignmentContent.assets?.audioAssets?.putAll(it)
                            }

                            // Picture assets are merged the same way as audio: only when both maps
                            // exist, and keys already in the list's map are overwritten by the
                            // single-question response's entries.
                            this.assignmentContent.assets?.pictureAssets?.let {
                                //把当前next的数据丢进去
                                studentShsebpListenSpecialId.assignmentContent.assets?.pictureAssets?.putAll(it)
                            }
                        } else if (current != null) {
                            //当前的ID已经在里面了
                            studentShsebpListenSpecialId.assignmentContent.questions.indexOf(current).apply {
                                // Removes by the index of the found element so the following
                                // add(0, current) moves the question rather than duplicating it.
                                studentShsebpListenSpecialId.assignmentContent.questions.removeAt(this)
                            }
                            // After removal the list size is unchanged, and the requested question
                            // now sits at index 0.
                            studentShsebpListenSpecialId.assignmentContent.questions.add(0, current)
                        }
                        //做一个题号的统一
                        studentShsebpListenSpecialId.assignmentContent.mapQuestionPartIndex()
                        // The reordered NotStart response is returned, renumbered by
                        // mapQuestionPartIndex after reordering so part indexes follow the new
                        // order; the single-question response only contributes its first question
                        // and assets.
                        studentShsebpListenSpecialId
                    }

    /**
     * 获取小模考末尾相关内容
     */
    suspend fun getBankListeningFurtherLearnQuestions(bizKind: String, referredQuestionId: String): BoosterBankListeningFurtherLearnQuestionsResp =
            ApiClient.createSecondaryService(BoosterApiService::class.java)
                    .getAssociatedQuestions(bizKind, referredQuestionId)

    /**
     * Suspend call with no ErrorHandlers step, so failures are handled by whatever coroutine
     * caller invokes it.
     */
    suspend fun getListeningFurtherLearnAnswered(
            req: BoosterListeningFurtherLearnAnsweredReq
    ): BoosterListeningFurtherLearnAnsweredResp = ApiClient.createSecondaryService(BoosterApiService::class.java)
            .commitAssociatedQuestionAnswer(req)

    /**
     * Returns a Single with error handling but no subscribe, success or error hooks, unlike the
     * other answer submissions.
     */
    fun submitListeningFurtherLearnAnswer(submitAnswerReq: BoosterListeningFurtherLearnSubmitAnswerReq): Single<BoosterListeningFurtherLearnSubmitAnswerResp> = ApiClient.createSecondaryService(BoosterApiService::class.java)
            .submitListeningFurtherLearnAnswer(submitAnswerReq)
            .compose(ErrorHandlers.errorHandler<BoosterListeningFurtherLearnSubmitAnswerResp>())

    /**
     * Here errorHandler is composed before the hooks, so doOnError observes the error as it leaves
     * errorHandler rather than the raw upstream error. The hooks receive the whole request object
     * instead of separate ids.
     */
    fun submitAnswer(
            submitAnswerReq: BoosterSubmitAnswerReq
    ): Single<BoosterSubmitAnswerResp> =
            ApiClient.createSecondaryService(BoosterApiService::class.java)
                    .submitBoosterAnswer(submitAnswerReq)
                    .compose(ErrorHandlers.errorHandler<BoosterSubmitAnswerResp>())
                    .doOnSubscribe(
                            BoosterSubmitAnswerStartConsumer(submitAnswerReq)
                    )
                    .doOnSuccess(
                            BoosterSubmitAnswerSucceedConsumer(submitAnswerReq)
                    )
                    .doOnError(
                            BoosterSubmitAnswerErrorConsumer(submitAnswerReq)
                    )

    /**
     * 听力专项类别获取
     */
    suspend fun getBankListenCategories(): BankListenCategoryResp =
            ApiClient.createPlainService(BoosterApiService::class.java).getListeningCategories()

    /**
     * 某一场独立的听力练习
     */
    suspend fun getBankListenCategoryLevel(id: String): BankListenCategoryLevelResp =
            ApiClient.createPlainService(BoosterApiService::class.java).getListeningCategoryLevel(
                    id
            )

    /**
     * 批量获取某一场的听力题目
     */
    suspend fun getBankListenCategoryLevelQuestions(
            pkgId: String
    ): BankListenCategoryLevelQuestionResp =
            ApiClient.createPlainService(BoosterApiService::class.java)
                    .getListeningSpecialLevelQuestions(pkgId)

    /**
     * 获取听力练习报告
     */
    suspend fun getListeningReport(reportId: String): BoosterListeningReportResp =
            ApiClient.createSecondaryService(BoosterApiService::class.java)
                    .getListeningQuestionReport(reportId)

    /**
     * Plain fetch of the summary with error handling; takes no arguments.
     */
    fun getShsebpSummary(): Single<ShsebpSummaryResp> =
            ApiClient.createSecondaryService(BoosterApiService::class.java)
                    .getShsebpSummary()
                    .compose(ErrorHandlers.errorHandler())

    /**
     * The city code is passed straight through to the question-summary endpoint without
     * validation.
     */
    fun getQuestionAnalysis(cityCode: String): Single<BoosterQuestionAnalysisResp> =
            ApiClient.createSecondaryService(BoosterApiService::class.java)
                    .getQuestionSummary(cityCode)
                    .compose(ErrorHandlers.errorHandler())


    /**
     * Uses the AssignmentApi interface rather than BoosterApiService, and sends the selection rule
     * as its enum ordinal, so the order of AnswerSelectionRuleEnum entries determines the number
     * sent.
     */
    fun getQuestionReport(studentShsebpId: String, questionId: String, answerSelectionRuleEnum: AnswerSelectionRuleEnum)
            : Single<QuestionReportResp> =
            ApiClient.createSecondaryService(AssignmentApi::class.java)
                    .getShsebpQuestionReport(studentShsebpId, questionId, answerSelectionRuleEnum.ordinal)
                    .compose(ErrorHandlers.errorHandler())

    /**
     * Same layout as submitAnswer, including errorHandler placed before the hooks, but posts to
     * the listening-special answer endpoint and uses the logger hook classes.
     */
    fun submitBoosterAnswer(
            submitAnswerReq: BoosterSubmitAnswerReq
    ): Single<BoosterSubmitAnswerResp> =
            ApiClient.createSecondaryService(BoosterApiService::class.java)
                    .submitListeningSpecialAnswer(submitAnswerReq)
                    .compose(ErrorHandlers.errorHandler<BoosterSubmitAnswerResp>())
                    .doOnSubscribe(
                            SubmitAnswerStartLogger(submitAnswerReq)
                    )
                    .doOnSuccess(
                            SubmitAnswerSucceedLogger(submitAnswerReq)
                    )
                    .doOnError(
                            SubmitAnswerErrorLogger(submitAnswerReq)
                    )

}
