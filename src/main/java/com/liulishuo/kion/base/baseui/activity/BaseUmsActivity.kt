/*
 * Adds UMS page tracking to the toolbar activity by forwarding its pause and resume events to the
 * IUmsAction hooks.
 */
package com.liulishuo.kion.base.baseui.activity

import com.liulishuo.kion.base.utils.ums.IUmsAction
import com.liulishuo.kion.base.utils.ums.constant.UmsPage

abstract class BaseUmsActivity: BaseToolbarActivity(), IUmsAction {

    override val pageParams = mutableMapOf<String, String>()

    override fun onPause() {
        super.onPause()
        umsOnPause(this)
    }

    override fun onResume() {
        super.onResume()
        umsOnResume(this)
    }

    /**
     * Returns no page by default.
     */
    override fun umsInitPage(): UmsPage? = null
}
