/*
 * Exposes the LearningApi endpoints as RxJava Singles, building the API through
 * ApiClient.createSecondaryService on every call and then adding per-method scheduling, error
 * handling or mapping. The object also implements AssignmentAnswerDao, and
 * SummariesLocalCountMapper calls its findSubmitLocalCount to attach local answer counts to each
 * summary.
 */
package com.liulishuo.kion.network.service

import com.liulishuo.kion.cache.assignment.AssignmentAnswerDao
import com.liulishuo.kion.data.server.home.AssignmentStatusEnum
import com.liulishuo.kion.data.server.home.GradeUpgradeCheckResp
import com.liulishuo.kion.data.server.home.KlassesModel
import com.liulishuo.kion.data.server.home.SummariesModel
import com.liulishuo.kion.data.server.home.VersionCheckResponse
import com.liulishuo.kion.data.server.home.request.JoinKlassesRequestVo
import com.liulishuo.kion.network.ApiClient
import com.liulishuo.kion.network.error.ErrorHandlers
import com.liulishuo.kion.network.mapper.ResponseTransformers
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody

/**
 * Repository实体,用来包含用户操作的各种服务
 */
object AssignmentRepository : AssignmentAnswerDao {

    fun joinKlass(invitationCode: String): Single<ResponseBody> {
        return ApiClient.createSecondaryService(LearningApi::class.java).joinKlass(JoinKlassesRequestVo(invitationCode))
            .compose(ErrorHandlers.errorHandler())
    }

    /**
     * No ErrorHandlers transformer is composed here, so the caller gets the service's Single as it
     * comes; submitAssignment is built the same way.
     */
    fun removeKlass(klassId: String): Single<ResponseBody> {
        return ApiClient.createSecondaryService(LearningApi::class.java).removeKlass(klassId)
    }

    fun getKlasses(): Single<KlassesModel> {
        return ApiClient.createSecondaryService(LearningApi::class.java).getKlasses()
            .compose(ErrorHandlers.errorHandler())
    }

    /**
     * Only this method and getGradeUpgradeCheck set Schedulers.io() for subscription in this
     * object, and subscribeOn takes effect wherever it sits in the chain.
     */
    fun fetchRemoteData(): Single<ResponseBody> {
        return ApiClient.createSecondaryService(LearningApi::class.java).fetchRemoteData()
            .subscribeOn(Schedulers.io())
            .compose(ErrorHandlers.errorHandler())
    }

    /**
     * 提交Assignment所有答案
     */
    fun submitAssignment(studentAssignmentId: String): Single<ResponseBody> {
        return ApiClient.createSecondaryService(LearningApi::class.java).submitAssignment(studentAssignmentId)
    }

    /**
     * 获取是否需要年级升级
     */
    fun getGradeUpgradeCheck(): Single<GradeUpgradeCheckResp> {
        return ApiClient.createSecondaryService(LearningApi::class.java).getGradeUpgradeCheck()
            .subscribeOn(Schedulers.io())
            .compose(ErrorHandlers.errorHandler())
    }

    /**
     * 获取Assignment列表
     */
    fun getAssignmentSummaries(
        page: Int,
        pageSize: Int,
        assignmentStatus: AssignmentStatusEnum
    ): Single<SummariesModel> {
        // The status enum is sent as its indentify value. Each returned page then goes through
        // SummariesLocalCountMapper, which runs one findSubmitLocalCount lookup per summary on the
        // thread that delivers the response.
        return ApiClient.createSecondaryService(LearningApi::class.java)
            .getAssignmentSummaries(page, pageSize, assignmentStatus.indentify)
            .map(SummariesLocalCountMapper)
    }

    fun checkVersion(): Single<VersionCheckResponse> {
        return ApiClient.createSecondaryService(LearningApi::class.java).checkVersion()
            .compose(ResponseTransformers.unwrapTransformer<VersionCheckResponse>())
    }
}
