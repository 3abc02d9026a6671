/*
 * Stops the progress view's animation drawable and tracks the stop action. If ClickUtils flags the
 * click as too fast, the click is only reported and nothing else happens.
 */
package com.liulishuo.kion.customview

import android.view.View
import com.liulishuo.kion.base.misc.ClickUtils
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class StopVoiceTestClickListener(private val statusView: VoiceTestStatusView) :
    View.OnClickListener {
    override fun onClick(view: View) {
        if (ClickUtils.isFastClick()) {
            ViewClickReporter.reportClick(view)

            return
        }

        statusView.safeStopAnimationDrawable(statusView.mProgressIV.drawable)

        statusView.mUmsAction?.trackAction(UmsAction.CLICK_STOP_VOICE_TEST)

        ViewClickReporter.reportClick(view)
    }
}
