/*
 * A Function from a word-score result to the repeat-bot request Single. It builds a
 * SentenceRepeatBotReq from several sources: the question record, the current sentence, the
 * request id and the retransmission flag, plus the score, the per-word scores and the current user
 * id.
 */
package com.liulishuo.kion.module.chunking.viewmodel

import com.liulishuo.kion.data.server.chunking.MarkWordScoreBean
import com.liulishuo.kion.data.server.chunking.RAChunkingInfoResp.SentenceResp
import com.liulishuo.kion.data.server.chunking.SentenceRepeatBotReq
import com.liulishuo.kion.data.server.chunking.SentenceRepeatBotResp
import com.liulishuo.kion.module.question.base.vo.readaloud.ReadAloudChunkAlgoVo
import com.liulishuo.kion.network.service.ChunkingService
import com.liulishuo.kion.util.session.UserSession
import io.reactivex.Single
import io.reactivex.functions.Function

internal class SentenceRepeatBotMapper(
    private val questionRecord: ReadAloudChunkAlgoVo,
    private val sentenceResp: SentenceResp,
    private val requestId: String,
    private val isRetrans: Boolean
) : Function<MarkWordScoreBean, Single<SentenceRepeatBotResp>> {
    override fun apply(t: MarkWordScoreBean): Single<SentenceRepeatBotResp> {
        // A new request object is built on each call. Score and word scores come from t, while the
        // other fields come from values captured at construction, so this only runs after scoring
        // has produced a result.
        return ChunkingService.sentenceRepeatBot(
            SentenceRepeatBotReq(
                questionRecord.questionId,
                sentenceResp.chunkingInBase64,
                sentenceResp.conversationId,
                requestId,
                isRetrans,
                t.score,
                UserSession.getUserId(),
                t.wordsScore
            )
        )
    }
}
