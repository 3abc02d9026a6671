/*
 * On click, marks the tip as viewed, shows the collected text in place of the tip view, and
 * reports the click.
 */
package com.liulishuo.kion.module.chunking.ui.customview

import android.view.View
import com.liulishuo.thanos.user.behavior.ViewClickReporter

class ResultTextClickListener(private val layout: SRChunkingLayout, private val text: StringBuilder) : View.OnClickListener {

    override fun onClick(v: View) {
        layout.viewTipClicked = true
        // The builder is read at click time, so anything appended to it after this listener was
        // created still shows.
        layout.tvChunkText.text = text.toString()
        layout.stvViewTip.visibility = View.GONE
        layout.tvChunkText.visibility = View.VISIBLE
        ViewClickReporter.reportClick(v)
    }
}
