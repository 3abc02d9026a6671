/*
 * Every method returns a Single, and ResponseBody results come back unparsed for the caller to
 * read. Paths begin with a slash, so Retrofit resolves them from the host root and ignores any
 * path in the base URL.
 */
package com.liulishuo.kion.network.service

import com.liulishuo.kion.data.server.BaseResp
import com.liulishuo.kion.data.server.home.GradeUpgradeCheckResp
import com.liulishuo.kion.data.server.home.KlassesModel
import com.liulishuo.kion.data.server.home.SummariesModel
import com.liulishuo.kion.data.server.home.VersionCheckResponse
import com.liulishuo.kion.data.server.home.request.JoinKlassesRequestVo
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Klasses, assignment summaries and the version check, called through AssignmentRepository.
 */
interface LearningApi {

    @POST("/api/v1/s/klasses/join")
    fun joinKlass(@Body request: JoinKlassesRequestVo): Single<ResponseBody>

    /**
     * The id is URL-encoded into the path: removeKlass("k 1") requests /api/v1/s/klasses/k%201.
     */
    @DELETE("/api/v1/s/klasses/{klassId}")
    fun removeKlass(@Path("klassId") klassId: String): Single<ResponseBody>

    @GET("/api/v1/s/klasses")
    fun getKlasses(): Single<KlassesModel>

    @GET("/api/v1/s/remote/data")
    fun fetchRemoteData(): Single<ResponseBody>

    @POST("/api/v2/s/assignment/submit/{studentAssignmentId}")
    fun submitAssignment(@Path("studentAssignmentId") studentAssignmentId: String): Single<ResponseBody>

    @GET("/api/v1/s/grade/upgrade/check")
    fun getGradeUpgradeCheck(): Single<GradeUpgradeCheckResp>

    /**
     * getAssignmentSummaries(1, 20, 0) requests
     * /api/v2/s/assignment/summaries?page=1&pageSize=20&status=0.
     */
    @GET("/api/v2/s/assignment/summaries")
    fun getAssignmentSummaries(
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int,
        @Query("status") status: Int
    ): Single<SummariesModel>

    /**
     * The only call here whose result comes wrapped in BaseResp.
     */
    @GET("/api/v1/version/check")
    fun checkVersion(): Single<BaseResp<VersionCheckResponse>>
}
