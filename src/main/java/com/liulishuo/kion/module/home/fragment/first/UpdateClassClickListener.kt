/*
 * On a tap of the update-class card, logs the action, starts a remote assignment fetch, runs the
 * caller's callback, opens the class list screen and reports the click.
 */
package com.liulishuo.kion.module.home.fragment.first

import android.view.View
import androidx.cardview.widget.CardView
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.module.setting.activity.MyKlassListActivity
import com.liulishuo.kion.network.service.AssignmentRepository
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class UpdateClassClickListener(
    private val cardView: View,
    private val fragment: MyHomeworkFragment,
    private val callback: () -> Unit
) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.trackAction(UmsAction.CLICK_UPDATE_CLASS_BUTTON)
        // Subscribed only to start the fetch; the result is not used here.
        AssignmentRepository.fetchRemoteData().subscribe()
        callback.invoke()
        MyKlassListActivity.start(
            (cardView as CardView).context
        )
        ViewClickReporter.reportClick(view)
    }
}
