/*
 * Catches errors that no Rx subscriber handled. Each throwable is logged under the tag
 * KionApplication before it reaches ToastUtils.
 */
package com.liulishuo.kion

import com.liulishuo.kion.base.misc.ToastUtils
import com.liulishuo.kion.util.LogUtil
import io.reactivex.functions.Consumer

/**
 * Rx 未处理异常：记录日志并交给 ToastUtils 处理。
 */
object RxErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        LogUtil.e("KionApplication", "rx error", e)
        ToastUtils.showDevError(e)
    }
}
