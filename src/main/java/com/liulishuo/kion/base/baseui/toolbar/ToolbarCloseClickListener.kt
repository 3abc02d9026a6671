/*
 * Forwards a click to onNavigationClick of the layout's iToolbar, doing nothing there when it is
 * null, then reports the click.
 */
package com.liulishuo.kion.base.baseui.toolbar

import android.view.View
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class ToolbarCloseClickListener(private val toolbarLayout: ToolbarLayout) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        toolbarLayout.iToolbar?.onNavigationClick()
        ViewClickReporter.reportClick(v)
    }
}
