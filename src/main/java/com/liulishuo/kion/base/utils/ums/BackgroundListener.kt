/*
 * Forwards AppStateManager foreground and background changes to UmsEvent as wake-up and sleep
 * reports.
 */
package com.liulishuo.kion.base.utils.ums

import app.ums.UmsEvent

class BackgroundListener internal constructor() : AppStateManager.StateListener {
    override fun onForeground() {
        UmsEvent.reportWakeUp()
    }

    override fun onBackground() {
        UmsEvent.reportSleep()
    }

}
