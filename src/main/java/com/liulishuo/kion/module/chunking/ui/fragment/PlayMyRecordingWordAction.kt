/*
 * Reacts to a TimeVo tick by showing whole-sentence playback of the learner's recording, with its
 * word scores, in the SR chunking view.
 */
package com.liulishuo.kion.module.chunking.ui.fragment

import com.liulishuo.kion.R
import com.liulishuo.kion.common.timemachine.TimeVo
import com.liulishuo.kion.data.server.chunking.MarkWordScoreBean
import com.liulishuo.kion.module.chunking.ui.customview.ChunkingStatus
import com.liulishuo.kion.module.chunking.ui.customview.SRChunkingLayout
import com.liulishuo.kion.module.question.base.vo.readaloud.ReadAloudSentenceAlgoVo

class PlayMyRecordingWordAction(
    private val fragment: RaChunkingFragment,
    private val preReadAloudSentenceAlgoVo: ReadAloudSentenceAlgoVo,
    private val markWordScoreBean: MarkWordScoreBean
) : (TimeVo) -> Unit {
    override fun invoke(it: TimeVo) {
        // Unlike the chunk-level action, the answer area is left as it is; when playback returns,
        // PlayMyRecordingWordReturnCallback moves the fragment to its next status.
        fragment.requireView().findViewById<SRChunkingLayout>(R.id.srChunkingLayout)
            .show(
                ChunkingStatus.ReadAllSentencePlayingAudio(
                    "播放我的录音",
                    preReadAloudSentenceAlgoVo.recordAudioFilePath,
                    markWordScoreBean,
                    PlayMyRecordingWordReturnCallback(fragment)
                )
            )
    }
}
