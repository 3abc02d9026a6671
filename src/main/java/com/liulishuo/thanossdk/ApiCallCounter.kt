/*
 * Counts in-flight API calls in one process-wide atomic counter and runs the optional idleCallback
 * when a decrement brings the count back to zero.
 */
package com.liulishuo.thanossdk

import com.liulishuo.thanossdk.utils.ThanosSelfLog
import java.util.concurrent.atomic.AtomicInteger

/**
 * 请求调用计数器 API的调用进行计数，在达到零值时触发回调
 */
internal object ApiCallCounter {
    private val counter = AtomicInteger(0)

    var idleCallback: Runnable? = null

    /**
     * counter加一
     */
    fun increase() {
        val newValue = counter.incrementAndGet()
        ThanosSelfLog.i(TAG) { "ApiCallCounter.increase is called, newValue = $newValue" }
    }

    /**
     * counter减一
     * 当计数为0的时候，触发idleCallback回调
     */
    fun decrease() {
        val newValue = counter.decrementAndGet()
        ThanosSelfLog.i(TAG) { "ApiCallCounter.decrease is called, newValue = $newValue" }
        // Only the decrement that lands exactly on zero fires, e.g. 2→1 does nothing, 1→0 runs the
        // callback once, and 0→-1 never does.
        if (newValue == 0) {
            idleCallback?.run()
        }
    }

    /**
     * 计数器是否为零
     * @return 计数器的值为零时返回 true
     */
    fun isZero() = counter.get() == 0

    private const val TAG = "ApiCallCounter"
}
