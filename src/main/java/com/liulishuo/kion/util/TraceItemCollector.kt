/*
 * Appends each TraceItem to the list it shares with TraceReportAction. Completion, subscription
 * and errors are ignored, so an error stops further items with no signal here.
 */
package com.liulishuo.kion.util

import com.liulishuo.kion.module.setting.activity.TraceItem
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/** 生成连接耗时数据 */
internal class TraceItemCollector(private val traceItems: MutableList<TraceItem>) : Observer<TraceItem> {

    override fun onComplete() {
        // do nothing
    }

    override fun onSubscribe(d: Disposable) {
        // do nothing
    }

    override fun onNext(traceItem: TraceItem) {
        traceItems.add(traceItem)
    }

    override fun onError(e: Throwable) {
        // do nothing
    }
}
