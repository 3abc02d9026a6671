/*
 * Replay click handler: restarts playback with the layout's countdown animation for the status's
 * audio file path, passes on the status's finish block, then reports the click.
 */
package com.liulishuo.kion.module.chunking.ui.customview

import android.view.View
import com.liulishuo.thanos.user.behavior.ViewClickReporter

class ChunkingAudioReplayClickListener(
    private val layout: SRChunkingLayout,
    private val status: ChunkingStatus.ReadAllSentencePlayingAudioDotAnimator
) : View.OnClickListener {

    override fun onClick(v: View) {

        layout.playAudioWithCountDownAnimator(status.audioFilePath, status.finishBlock)
        ViewClickReporter.reportClick(v)
    }
}
