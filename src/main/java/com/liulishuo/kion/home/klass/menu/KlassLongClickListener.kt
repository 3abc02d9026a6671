/*
 * Long-pressing a klass item shows the shared popup menu centered below it, bound to that item's
 * klassId.
 */
package com.liulishuo.kion.home.klass.menu

import android.view.Gravity
import android.view.View

internal class KlassLongClickListener internal constructor(val authContext: AuthContext, private val viewHolder: AuthContext.ViewHolder) : View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        val klassId = authContext.klasses[viewHolder.layoutPosition].klassId
        klassId?.let {
            // Center the menu horizontally under the pressed item
            authContext.popupWindow.showAsDropDown(
                    view,
                    view.width / 2 - authContext.menuWidth / 2,
                    0,
                    Gravity.CENTER)
            // A new listener is set on each press so that the menu acts on the klass just pressed.
            authContext.popupWindow.contentView.setOnClickListener(KlassMenuClickListener(it, this, view))
        }
        // Returns true even when klassId is null, so the long press is always consumed.
        return true
    }
}
