/*
 * Handles the scoring result for one chunk: sets the answer area to idle, advances the fragment's
 * status, then asks the view model to mark word scores and query the sentence repeat bot. Failure
 * goes to ScoreResultErrorCallback and success to ScoreResultNextCallback, and both read their
 * data back from this instance.
 */
package com.liulishuo.kion.module.chunking.ui.fragment

import com.liulishuo.kion.R
import com.liulishuo.kion.chunking.result.ChunkingResultVo
import com.liulishuo.kion.customview.question.answer.AnswerMultiStatusLayout
import com.liulishuo.kion.customview.question.answer.AnswerState
import com.liulishuo.kion.data.server.chunking.RAChunkingInfoResp
import com.liulishuo.kion.data.server.chunking.SentenceRepeatBotResp
import com.liulishuo.kion.module.question.base.check.BaseAlgorithmVo
import com.liulishuo.kion.module.question.base.vo.readaloud.ReadAloudChunkAlgoVo

/**
 * Its fields are public because the error and next callbacks hold this instance and read the
 * fragment, state, sentence and focus chunk from it.
 */
class ScoreResultCallback(
    val fragment: RaChunkingFragment,
    val sentenceBean: RAChunkingInfoResp.SentenceResp,
    val currentStateEnum: SentenceRepeatBotResp.StateEnum,
    val focusChunkingResult: ChunkingResultVo
) : (String, BaseAlgorithmVo, String) -> Unit {
    override fun invoke(requestId: String, baseAlgorithmVo: BaseAlgorithmVo, scoreResponseBase64: String) {
        fragment.requireView().findViewById<AnswerMultiStatusLayout>(R.id.answerMultiStatusLayout)
            .show(AnswerState.Idle)

        fragment.autoNextStatus()
        // The cast throws ClassCastException unless the algorithm result is a
        // ReadAloudChunkAlgoVo.
        val chunkAlgoVo = baseAlgorithmVo as ReadAloudChunkAlgoVo
        fragment.chunkingViewModel.doMarkWordScoreAndSentenceRepeatBot(
            sentenceBean,
            chunkAlgoVo,
            requestId,
            scoreResponseBase64,
            false,
            ScoreResultErrorCallback(this),
            ScoreResultNextCallback(this, chunkAlgoVo)
        )
    }
}
