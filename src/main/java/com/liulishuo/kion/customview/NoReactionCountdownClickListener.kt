/*
 * Only records clicks on the no-reaction countdown. It tracks the matching action when the status
 * view has a tracker, then reports the click, and changes no view state.
 */
package com.liulishuo.kion.customview

import android.view.View
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class NoReactionCountdownClickListener(private val statusView: EAudioAnswerStatusView) :
    View.OnClickListener {
    override fun onClick(view: View) {
        statusView.mUmsAction?.trackAction(UmsAction.CLICK_NO_REACTION_COUNTDOWN)
        ViewClickReporter.reportClick(view)
    }
}
