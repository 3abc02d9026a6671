/*
 * Handles the two buttons of the clear-cache confirmation dialog. Both buttons report a
 * CLICK_CLEAN_CASH event, with option "1" for confirm and "0" for cancel. Confirm also shows the
 * loading dialog and starts CacheManager.clearCache.
 */
package com.liulishuo.kion.module.setting.activity

import android.content.DialogInterface
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.manager.cache.CacheManager
import com.liulishuo.kion.util.dialog.DialogUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * 确认清空缓存点击事件
 */
class ClearCacheConfirmListener internal constructor(internal val listener: InitViewListener) :
    DialogUtil.CallBackListener {

    override fun onConfirm(dialog: DialogInterface) {
        listener.activity.umsAction(
            UmsAction.CLICK_CLEAN_CASH,
            kotlin.Pair("option", "1")
        )
        listener.activity.loadingDialog.show()
        // The delay pushes the end of the chain back by 400 ms. doFinally sits after observeOn, so
        // ClearCacheFinishAction's UI calls run on the main thread when the chain terminates.
        CacheManager.clearCache(listener.activity)
            .delay(400, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(DisposableAdder(this))
            .doFinally(ClearCacheFinishAction(this))
            .subscribe()
    }

    override fun onCancel(dialog: DialogInterface) {
        listener.activity.umsAction(
            UmsAction.CLICK_CLEAN_CASH,
            kotlin.Pair("option", "0")
        )
    }
}
