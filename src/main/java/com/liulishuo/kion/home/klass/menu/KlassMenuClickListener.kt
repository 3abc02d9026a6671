/*
 * Handles a tap on the klass popup menu: it dismisses the menu, passes the klassId to the
 * presenter, then reports the click.
 */
package com.liulishuo.kion.home.klass.menu

import android.view.View

import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class KlassMenuClickListener internal constructor(private val klassId: String, private val longClickListener: KlassLongClickListener, private val anchorView: View) : View.OnClickListener {

    override fun onClick(view: View) {
        longClickListener.authContext.popupWindow.dismiss()
        longClickListener.authContext.presenter.onKlassMenuClick(klassId)
        ViewClickReporter.reportClick(view)
    }
}
