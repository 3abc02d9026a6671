/*
 * Declares the Retrofit endpoints for chunking practice: fetching chunking info and posting
 * training results for the assignment and shsebp flows, posting word scores, and calling the
 * sentence-repeat bot. Every path starts with a slash, so Retrofit resolves it against the base
 * URL's host and drops any path the base URL carries.
 */
package com.liulishuo.kion.network.service

import com.liulishuo.kion.data.server.chunking.AssignmentChunkingTrainResultReq
import com.liulishuo.kion.data.server.chunking.BoosterChunkingTrainResultReq
import com.liulishuo.kion.data.server.chunking.MarkWordScoreBean
import com.liulishuo.kion.data.server.chunking.MarkWordScoreReq
import com.liulishuo.kion.data.server.chunking.RAChunkingInfoResp
import com.liulishuo.kion.data.server.chunking.SentenceRepeatBotReq
import com.liulishuo.kion.data.server.chunking.SentenceRepeatBotResp
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ChunkingApi {

    @POST("/api/v2/s/assignment/chunkings/result")
    fun postAssignmentChunkingResult(@Body data: AssignmentChunkingTrainResultReq): Single<ResponseBody>

    /**
     * Both values are sent as URL query parameters; the shsebp variant below has the same shape
     * but is keyed on studentShsebpId.
     */
    @GET("/api/v2/s/assignment/chunking")
    fun getAssignmentChunking(
        @Query("studentAssignmentId") studentAssignmentId: String,
        @Query("questionId") questionId: String
    ): Single<RAChunkingInfoResp>

    @GET("/api/v2/s/shsebp/chunking")
    fun getShsebpChunking(
        @Query("studentShsebpId") studentShsebpId: String,
        @Query("questionId") questionId: String
    ): Single<RAChunkingInfoResp>

    @POST("/api/v2/s/shsebp/chunkings/result")
    fun postBoosterChunkingResult(@Body data: BoosterChunkingTrainResultReq): Single<ResponseBody>

    @POST("/api/v2/s/shsebp/mark_word_score")
    fun postMarkWordScore(@Body data: MarkWordScoreReq): Single<MarkWordScoreBean>

    /**
     * Sits outside the /api/v2 prefix, and ChunkingService reaches it through
     * ApiClient.createService rather than the secondary service.
     */
    @POST("/plugins/sentence-repeat/srbot")
    fun postSentenceRepeatBot(@Body data: SentenceRepeatBotReq): Single<SentenceRepeatBotResp>
}
