/*
 * Wraps each ChunkingApi call in a Single, creating the API through ApiClient on every call and
 * composing ErrorHandlers.errorHandler() last. The two chunking-info fetches pass the response
 * through different filters before that transformer, so an exception thrown inside a filter flows
 * down through the same error handling as a network failure.
 */
package com.liulishuo.kion.network.service

import com.liulishuo.kion.data.server.chunking.AssignmentChunkingTrainResultReq
import com.liulishuo.kion.data.server.chunking.BoosterChunkingTrainResultReq
import com.liulishuo.kion.data.server.chunking.MarkWordScoreBean
import com.liulishuo.kion.data.server.chunking.MarkWordScoreReq
import com.liulishuo.kion.data.server.chunking.RAChunkingInfoResp
import com.liulishuo.kion.data.server.chunking.SentenceRepeatBotReq
import com.liulishuo.kion.data.server.chunking.SentenceRepeatBotResp
import com.liulishuo.kion.network.ApiClient
import com.liulishuo.kion.network.error.ErrorHandlers
import io.reactivex.Single
import okhttp3.ResponseBody

object ChunkingService {

    fun submitAssignmentChunkingResult(assignmentChunkingTrainResultReq: AssignmentChunkingTrainResultReq): Single<ResponseBody> {
        return ApiClient.createSecondaryService(ChunkingApi::class.java)
            .postAssignmentChunkingResult(assignmentChunkingTrainResultReq)
            .compose(ErrorHandlers.errorHandler())
    }

    fun getAssignmentChunkingInfo(
        studentAssignmentId: String,
        questionId: String
    ): Single<RAChunkingInfoResp> {
        // Assignment responses go through RAChunkingSentenceFilter, while the shsebp fetch below
        // uses RAChunkingNeedChunkingFilter.
        return ApiClient.createSecondaryService(ChunkingApi::class.java)
            .getAssignmentChunking(studentAssignmentId, questionId)
            .map(RAChunkingSentenceFilter)
            .compose(ErrorHandlers.errorHandler())
    }

    fun getShsebpChunkingInfo(
        studentShsebpId: String,
        questionId: String
    ): Single<RAChunkingInfoResp> {
        return ApiClient.createSecondaryService(ChunkingApi::class.java)
            .getShsebpChunking(studentShsebpId, questionId)
            .map(RAChunkingNeedChunkingFilter)
            .compose(ErrorHandlers.errorHandler())
    }

    /**
     * Booster results post to the shsebp path, while submitAssignmentChunkingResult posts to the
     * assignment path.
     */
    fun submitBoosterChunkingResult(boosterChunkingTrainResultReq: BoosterChunkingTrainResultReq): Single<ResponseBody> {
        return ApiClient.createSecondaryService(ChunkingApi::class.java)
            .postBoosterChunkingResult(boosterChunkingTrainResultReq)
            .compose(ErrorHandlers.errorHandler())
    }

    fun markWordScore(markWordScoreReq: MarkWordScoreReq): Single<MarkWordScoreBean> {
        return ApiClient.createSecondaryService(ChunkingApi::class.java)
            .postMarkWordScore(markWordScoreReq)
            .compose(ErrorHandlers.errorHandler())
    }

    fun sentenceRepeatBot(sentenceRepeatBotReq: SentenceRepeatBotReq): Single<SentenceRepeatBotResp> {
        // This is the only call in the object built with createService instead of
        // createSecondaryService, which fits the bot endpoint's path outside /api/v2.
        return ApiClient.createService(ChunkingApi::class.java)
            .postSentenceRepeatBot(sentenceRepeatBotReq)
            .compose(ErrorHandlers.errorHandler())
    }
}
