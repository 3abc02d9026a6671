/*
 * Closes the loading dialog and calls SettingActivity.onCacheCleared. ClearCacheConfirmListener
 * attaches it with doFinally, so it runs after an error as well as after success.
 */
package com.liulishuo.kion.module.setting.activity

import io.reactivex.functions.Action

internal class ClearCacheFinishAction internal constructor(
    private val confirmListener: ClearCacheConfirmListener
) : Action {
    override fun run() {
        confirmListener.listener.activity.loadingDialog.dismissLoading()
        confirmListener.listener.activity.onCacheCleared()
    }
}
