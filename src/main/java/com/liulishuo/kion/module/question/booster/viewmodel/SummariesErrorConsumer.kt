/*
 * Stateless singleton that only logs summary-loading errors; observers receive no error signal.
 */
package com.liulishuo.kion.module.question.booster.viewmodel

import com.liulishuo.kion.util.LogUtil
import io.reactivex.functions.Consumer

/**
 * 获取题包列表
 */
internal object SummariesErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        LogUtil.error("获取题包列表出错:" + e.message)
    }
}
