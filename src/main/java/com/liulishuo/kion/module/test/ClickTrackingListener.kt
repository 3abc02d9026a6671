/*
 * Reports the click to the behaviour tracker and does nothing else.
 */
package com.liulishuo.kion.module.test

import android.view.View
import com.liulishuo.thanos.user.behavior.ViewClickReporter

object ClickTrackingListener : View.OnClickListener {
    override fun onClick(view: View?) {
        ViewClickReporter.reportClick(view)
    }

}
