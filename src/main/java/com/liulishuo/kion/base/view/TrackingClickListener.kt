/*
 * Runs the click block, then reports the click to ViewClickReporter; if the block throws, no
 * report is sent.
 */
package com.liulishuo.kion.base.view

import android.view.View
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class TrackingClickListener(private val block: (View) -> Unit): View.OnClickListener {
    override fun onClick(view: View) {
        block(view)
        ViewClickReporter.reportClick(view)
    }
}
