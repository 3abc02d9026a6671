/*
 * Shows the result on an MCP3TextSingleChoiceLinearLayout. It seeks the player to 0, plays
 * getResultPopBonusUri and sets the highlighted child's stroke background. It keeps that child and
 * the selectedIndex child opaque while fading the rest to 0.2 over 500 ms, then disables every
 * child.
 */
package com.liulishuo.kion.customview.question.mcp

import com.liulishuo.kion.R
import com.liulishuo.lingoplayer.LingoAudioPlayer

internal class ShowResultRunnable(
        private val layout: MCP3TextSingleChoiceLinearLayout,
        private val player: LingoAudioPlayer,
        private val highlightedIndex: Int
) : Runnable {
    override fun run() {
        player.seekTo(0)
        player.play(layout.getResultPopBonusUri())
        layout.getChildAt(highlightedIndex).setBackgroundResource(R.drawable.bg_white_with_stroke_green_with_16dp)
        for (i in 0 until layout.childCount) {
            val childView = layout.getChildAt(i)
            val alpha = if (i == highlightedIndex || i == layout.selectedIndex) 1f else 0.2f
            if (alpha == 1f) {
                childView.alpha = 1f
            } else {
                childView.animate().alpha(alpha).setDuration(500).start()
            }
            childView.isEnabled = false
        }
    }
}
