/*
 * Handles the start and restart buttons of a VoiceTestStatusView. It makes the pressed view
 * unclickable and plays the sound effect. It tracks a start action when the view is mRecordBtn and
 * a restart action for any other view.
 */
package com.liulishuo.kion.customview

import android.view.View
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class StartVoiceTestClickListener(private val statusView: VoiceTestStatusView) :
    View.OnClickListener {
    override fun onClick(view: View) {
        view.isClickable = false

        statusView.playSoundEffect()

        val action = if (view == statusView.mRecordBtn) {
            UmsAction.CLICK_START_VOICE_TEST
        } else {
            UmsAction.CLICK_RESTART_VOICE_TEST
        }
        statusView.mUmsAction?.trackAction(action)

        ViewClickReporter.reportClick(view)
    }
}
