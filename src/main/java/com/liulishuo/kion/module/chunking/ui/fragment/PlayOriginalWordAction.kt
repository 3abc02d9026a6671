/*
 * Reacts to a TimeVo tick by showing whole-sentence playback of the original audio, with word
 * scores, in the SR chunking view.
 */
package com.liulishuo.kion.module.chunking.ui.fragment

import com.liulishuo.kion.R
import com.liulishuo.kion.common.timemachine.TimeVo
import com.liulishuo.kion.data.server.chunking.MarkWordScoreBean
import com.liulishuo.kion.module.chunking.ui.customview.ChunkingStatus
import com.liulishuo.kion.module.chunking.ui.customview.SRChunkingLayout
import com.liulishuo.kion.module.question.base.vo.readaloud.ReadAloudSentenceAlgoVo

class PlayOriginalWordAction(
    private val fragment: RaChunkingFragment,
    private val preReadAloudSentenceAlgoVo: ReadAloudSentenceAlgoVo,
    private val markWordScoreBean: MarkWordScoreBean
) : (TimeVo) -> Unit {
    override fun invoke(it: TimeVo) {
        // The path comes from the sentence's chunking data, not from the learner's recording; the
        // answer area is not reset here, and the return hook advances the fragment's status.
        fragment.requireView().findViewById<SRChunkingLayout>(R.id.srChunkingLayout)
            .show(
                ChunkingStatus.ReadAllSentencePlayingAudio(
                    "播放原声",
                    preReadAloudSentenceAlgoVo.sentenceBean.chunking.audioFilePath,
                    markWordScoreBean,
                    PlayOriginalWordReturnCallback(fragment)
                )
            )
    }
}
