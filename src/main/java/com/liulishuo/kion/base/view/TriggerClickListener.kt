/*
 * Runs block only when targetView passes the isClickAllowed throttle, but reports every click to
 * ViewClickReporter, throttled or not.
 */
package com.liulishuo.kion.base.view

import android.view.View
import com.liulishuo.thanos.user.behavior.ViewClickReporter

// 触发限制的Click时间监听
internal class TriggerClickListener(private val targetView: View, private val block: (View) -> Unit): View.OnClickListener {
    override fun onClick(view: View) {
        if (targetView.isClickAllowed) {
            block(view)
        }
        ViewClickReporter.reportClick(view)
    }
}
