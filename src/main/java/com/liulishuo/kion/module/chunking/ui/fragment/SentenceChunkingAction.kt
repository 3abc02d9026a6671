package com.liulishuo.kion.module.chunking.ui.fragment

import com.liulishuo.kion.R
import com.liulishuo.kion.common.timemachine.TimeVo
import com.liulishuo.kion.customview.question.answer.AnswerMultiStatusLayout
import com.liulishuo.kion.customview.question.answer.AnswerState
import com.liulishuo.kion.data.server.chunking.RAChunkingInfoResp
import com.liulishuo.kion.module.chunking.ui.customview.ChunkingStatus
import com.liulishuo.kion.module.chunking.ui.customview.SRChunkingLayout
import com.liulishuo.kion.module.question.base.vo.readaloud.ReadAloudSentenceAlgoVo

/**
 * Runs when its TimeVo step fires. It shows the sentence prompt, switches the answer area to
 * recording, then starts recording and scoring sentenceBean.
 */
class SentenceChunkingAction(
    val fragment: RaChunkingFragment,
    val sentenceBean: RAChunkingInfoResp.SentenceResp
): (TimeVo) -> Unit {
    override fun invoke(timeVo: TimeVo) {
        // requireView() throws IllegalStateException once the fragment's view is gone, so this
        // step must fire while the view exists.
        fragment.requireView().findViewById<SRChunkingLayout>(R.id.srChunkingLayout).show(
            ChunkingStatus.ReadAllSentenceRecordingSentence(sentenceBean.sentenceString))
        fragment.requireView().findViewById<AnswerMultiStatusLayout>(R.id.answerMultiStatusLayout).show(
            AnswerState.Recording(fragment.recordTimeout, fragment.lingoRecorder, onStop = StopRecordingCallback(this)
        ))
        // Both the Base64 chunking and the chunking text come from the same sentenceBean.
        // ScoreResponseHandler keeps this action to reach the fragment.
        fragment.startRecordReadAloud(
            ReadAloudSentenceAlgoVo(fragment.getQuestionId(), sentenceBean, sentenceBean.chunkingInBase64,
                sentenceBean.chunking.text.orEmpty()),
            ScoreResponseHandler(this)
        )
    }
}
