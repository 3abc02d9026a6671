package com.liulishuo.thanossdk.intercept

/**
 * 处理结果回调
 * Callback that receives a result.
 */
interface ResultCallback {
    /**
     * Not declared as a fun interface, so a Kotlin lambda cannot be passed directly.
     */
    fun onResult(result : Boolean)
}
