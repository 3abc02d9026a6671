/*
 * Plays the previous sentence's original chunking audio through srChunkingLayout when the timed
 * step fires. When playback completes, AfterOriginalPlayback calls the fragment's autoNextStatus
 * to continue the flow.
 */
package com.liulishuo.kion.module.chunking.ui.fragment

import com.liulishuo.kion.R
import com.liulishuo.kion.common.timemachine.TimeVo
import com.liulishuo.kion.data.server.chunking.MarkWordScoreBean
import com.liulishuo.kion.module.chunking.ui.customview.ChunkingStatus
import com.liulishuo.kion.module.chunking.ui.customview.SRChunkingLayout
import com.liulishuo.kion.module.question.base.vo.readaloud.ReadAloudSentenceAlgoVo

class OriginalStep(
    val fragment: RaChunkingFragment,
    private val preReadAloudSentenceAlgoVo: ReadAloudSentenceAlgoVo,
    private val markWordScoreBean: MarkWordScoreBean
) : (TimeVo) -> Unit {
    /**
     * The TimeVo argument is ignored.
     */
    override fun invoke(it: TimeVo) {
        // The audio path comes from preReadAloudSentenceAlgoVo's sentenceBean, not the recording
        // path that MyRecordingStep plays. The step passes itself so the callback can reach the
        // fragment.
        fragment.requireView().findViewById<SRChunkingLayout>(R.id.srChunkingLayout).show(
            ChunkingStatus.ReadAllSentencePlayingAudio(
                "播放原声",
                preReadAloudSentenceAlgoVo.sentenceBean.chunking.audioFilePath,
                markWordScoreBean,
                AfterOriginalPlayback(this)
            )
        )
    }
}
