/*
 * Forwards app state changes to the Thanos SDK: coming to the foreground calls
 * applicationInForeground, and moving to the background calls applicationDestroy.
 */
package com.liulishuo.kion.util.thanos

import com.liulishuo.kion.base.utils.ums.AppStateManager
import com.liulishuo.thanossdk.api.ThanosApiManager

internal class ThanosLifecycleListener : AppStateManager.StateListener {

    override fun onForeground() {
        ThanosApiManager.getApi().applicationInForeground()
    }

    override fun onBackground() {
        ThanosApiManager.getApi().applicationDestroy()
    }

}
