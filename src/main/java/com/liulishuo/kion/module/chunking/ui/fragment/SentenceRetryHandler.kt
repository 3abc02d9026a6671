package com.liulishuo.kion.module.chunking.ui.fragment

import com.liulishuo.kion.R
import com.liulishuo.kion.common.timemachine.TimeVo
import com.liulishuo.kion.customview.question.answer.AnswerMultiStatusLayout
import com.liulishuo.kion.customview.question.answer.AnswerState
import com.liulishuo.kion.data.server.chunking.RAChunkingInfoResp
import com.liulishuo.kion.module.question.base.vo.readaloud.ReadAloudSentenceAlgoVo

/**
 * Retry step for one sentence. Unlike SentenceChunkingAction, it leaves srChunkingLayout as it is
 * and sends scoring to MarkWordScoreHandler.
 */
class SentenceRetryHandler(
    val fragment: RaChunkingFragment,
    val sentenceBean: RAChunkingInfoResp.SentenceResp
): (TimeVo) -> Unit {
    override fun invoke(it: TimeVo) {
        // Stopping this recording goes through RetryAnswerAction.
        fragment.requireView().findViewById<AnswerMultiStatusLayout>(R.id.answerMultiStatusLayout).show(
            AnswerState.Recording(fragment.recordTimeout, fragment.lingoRecorder, onStop = RetryAnswerAction(this)))
        fragment.startRecordReadAloud(
            ReadAloudSentenceAlgoVo(fragment.getQuestionId(), sentenceBean, sentenceBean.chunkingInBase64,
                sentenceBean.chunking.text.orEmpty()), MarkWordScoreHandler(this)
        )
    }
}
