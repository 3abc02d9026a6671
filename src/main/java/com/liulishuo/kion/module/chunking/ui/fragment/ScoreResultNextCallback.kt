/*
 * When the mark-and-bot request succeeds, passes the bot's next response and chunk results, with
 * the state, focus chunk and sentence kept in the parent callback, to the fragment's result
 * dispatcher.
 */
package com.liulishuo.kion.module.chunking.ui.fragment

import com.liulishuo.kion.chunking.result.ChunkingResultVo
import com.liulishuo.kion.data.server.chunking.SentenceRepeatBotResp
import com.liulishuo.kion.module.question.base.vo.readaloud.ReadAloudChunkAlgoVo

class ScoreResultNextCallback(private val parent: ScoreResultCallback, private val currentReadAloudChunkAlgoVo: ReadAloudChunkAlgoVo) :
    (SentenceRepeatBotResp.SrResponse, List<ChunkingResultVo>) -> Unit {
    override fun invoke(nextSrResponseBean: SentenceRepeatBotResp.SrResponse, chunkingResultVoList: List<ChunkingResultVo>) {
        // The audio path comes from the focus chunk's bean, while the learner's recording travels
        // in currentReadAloudChunkAlgoVo.
        parent.fragment.dispatchResultState(
            parent.currentStateEnum,
            parent.focusChunkingResult.chunkingBean.audioFilePath,
            parent.sentenceBean,
            currentReadAloudChunkAlgoVo,
            nextSrResponseBean,
            chunkingResultVoList
        )
    }
}
