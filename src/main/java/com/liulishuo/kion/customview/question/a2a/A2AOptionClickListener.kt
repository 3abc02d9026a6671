/*
 * Forwards a click on an A2A option view to that view's listener, if one is set, and then reports
 * the click for tracking.
 */
package com.liulishuo.kion.customview.question.a2a

import android.view.View
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class A2AOptionClickListener(private val optionView: A2AOptionView) :
    View.OnClickListener {
    override fun onClick(view: View) {
        optionView.listener?.onOptionClicked(optionView)
        ViewClickReporter.reportClick(view)
    }
}
