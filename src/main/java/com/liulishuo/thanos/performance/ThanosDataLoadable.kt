/*
 * By default, finishLoad passes the implementing object itself to the collection.
 */
package com.liulishuo.thanos.performance

/**
 * 页面数据加载完成时调用 finishLoad
 */
interface ThanosDataLoadable {

    fun finishLoad() {
        PagePerformCollection.finishLoad(this)
    }
}
