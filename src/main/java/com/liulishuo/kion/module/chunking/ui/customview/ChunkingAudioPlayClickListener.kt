/*
 * Click handler that plays the audio file path of a ReadAllSentencePlayingAudio status on the
 * layout's audio icon, then reports the click. The status allows the path to be null.
 */
package com.liulishuo.kion.module.chunking.ui.customview

import android.view.View
import com.liulishuo.thanos.user.behavior.ViewClickReporter

class ChunkingAudioPlayClickListener(
    private val layout: SRChunkingLayout,
    private val status: ChunkingStatus.ReadAllSentencePlayingAudio
) : View.OnClickListener {

    override fun onClick(v: View) {

        layout.ivAudio.playAudio(layout.lingoAudioPlayer, status.audioFilePath)

        ViewClickReporter.reportClick(v)
    }
}
