/*
 * Retry click handler that replays the given sentence string with the layout's countdown
 * animation. It reuses the finish block from the ChunkingResultPlayingAudioNeedChunking state,
 * then reports the click.
 */
package com.liulishuo.kion.module.chunking.ui.customview

import android.view.View
import com.liulishuo.thanos.user.behavior.ViewClickReporter

class ChunkingRetryClickListener(
    private val layout: SRChunkingLayout,
    private val sentence: String,
    private val state: ChunkingStatus.ChunkingResultPlayingAudioNeedChunking
) : View.OnClickListener {

    override fun onClick(v: View) {

        layout.playAudioWithCountDownAnimator(sentence, state.finishBlock)

        ViewClickReporter.reportClick(v)
    }
}
