/*
 * Click handler that plays the given sentence on the layout's audio icon through its shared
 * player, then reports the click.
 */
package com.liulishuo.kion.module.chunking.ui.customview

import android.view.View
import com.liulishuo.thanos.user.behavior.ViewClickReporter

class ChunkingAudioClickListener(
    private val layout: SRChunkingLayout,
    private val sentence: String
) : View.OnClickListener {

    override fun onClick(v: View) {
        layout.ivAudio.playAudio(layout.lingoAudioPlayer, sentence)
        ViewClickReporter.reportClick(v)
    }
}
