/*
 * Returns a microsecond timestamp straight from ThanosNative.getMicroSecondTime, without
 * conversion.
 */
package com.liulishuo.thanossdk.utils

import com.liulishuo.thanossdk.thanosnative.ThanosNative

internal object TimeUtils {
    /**
     * 通过 native 获取微秒时间
     */
    fun getMicroSecondTime(): Long {
        return ThanosNative.getMicroSecondTime()
    }
}
