/*
 * Asks the status view's event callback to play the user's recorded audio. Only when that call
 * returns true does it start the my-audio view's animation drawable. The click is tracked and
 * reported even when there is no callback.
 */
package com.liulishuo.kion.customview

import android.view.View
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class PlayRecordClickListener(private val statusView: VoiceTestStatusView) :
    View.OnClickListener {
    override fun onClick(view: View) {
        statusView.eventCallBack?.run {
            if (playMyAudioEvent()) {
                statusView.safeStartAnimationDrawable(statusView.mMyAudioView.drawable)
            }
        }

        statusView.mUmsAction?.trackAction(UmsAction.CLICK_PLAY_RECORD_AUDIO)

        ViewClickReporter.reportClick(view)
    }
}
