/*
 * Stateless Runnable singleton that calls AccountSession.logout() when run.
 */
package com.liulishuo.kion.activity.setting.security.deleteaccount

import com.liulishuo.kion.AccountSession

internal object PostDelayRunnable : Runnable {

    override fun run() {
        AccountSession.logout()
    }

}
