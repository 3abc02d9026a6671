/*
 * Restarts loading when the user retries from the status layout: it first switches to the loading
 * view, then calls startDownloadResource again. Status change callbacks are ignored.
 */
package com.liulishuo.kion.module.chunking.ui.activity.sr

import com.liulishuo.kion.customview.statusview.some.MultiStatusListener
import com.liulishuo.kion.customview.statusview.some.StatusLayoutEnum

class StatusListener(private val activity: BaseSRChunkingActivity) : MultiStatusListener {
    override fun onRetry() {
        activity.multiStatusLayout.showLoading()
        activity.startDownloadResource()
    }

    override fun onChange(oldViewStatus: StatusLayoutEnum, newViewStatus: StatusLayoutEnum) {

    }

}
