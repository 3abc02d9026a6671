/*
 * Handles a click by making recordStarIv unclickable, calling playAudioUri on the status view,
 * tracking CLICK_START_RECORD only when mUmsAction is non-null, and then reporting the clicked
 * view.
 */
package com.liulishuo.kion.customview.common

import android.view.View
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class RecordClickListener(
    private val statusView: PAudioAnswerStatusView
) : View.OnClickListener {
    override fun onClick(view: View) {
        statusView.recordStarIv.isClickable = false
        statusView.playAudioUri()
        statusView.mUmsAction?.trackAction(UmsAction.CLICK_START_RECORD)
        ViewClickReporter.reportClick(view)
    }
}
