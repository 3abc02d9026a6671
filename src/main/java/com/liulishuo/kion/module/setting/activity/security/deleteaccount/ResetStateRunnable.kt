/*
 * Stateless runnable that, when run, logs the user out and opens the login screen.
 */
package com.liulishuo.kion.module.setting.activity.security.deleteaccount

import com.liulishuo.kion.KionApplicationContext

internal object ResetStateRunnable : Runnable {
    override fun run() {
        KionApplicationContext.logoutAndLaunchLogin()
    }
}
