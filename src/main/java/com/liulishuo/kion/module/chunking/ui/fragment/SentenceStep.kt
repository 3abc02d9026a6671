/*
 * Starts a sentence by resetting the answer area to idle, then playing the original audio with a
 * dot animation next to the sentence text. When playback ends, AfterSentencePlayback calls
 * autoNextStatus on the fragment.
 */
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
 * The audio path and the shown text come from different objects: the path from
 * preReadAloudSentenceAlgoVo.sentenceBean and the text from sentenceBean.
 */
class SentenceStep(
    val fragment: RaChunkingFragment,
    private val preReadAloudSentenceAlgoVo: ReadAloudSentenceAlgoVo,
    private val sentenceBean: RAChunkingInfoResp.SentenceResp
) : (TimeVo) -> Unit {

    override fun invoke(it: TimeVo) {
        // This reset runs first, so the answer area is idle while the audio plays.
        fragment.requireView().findViewById<AnswerMultiStatusLayout>(R.id.answerMultiStatusLayout)
            .show(AnswerState.Idle)
        fragment.requireView().findViewById<SRChunkingLayout>(R.id.srChunkingLayout).show(
            ChunkingStatus.ReadAllSentencePlayingAudioDotAnimator(
                preReadAloudSentenceAlgoVo.sentenceBean.chunking.audioFilePath,
                sentenceBean.sentenceString,
                AfterSentencePlayback(this)
            )
        )
    }

}
