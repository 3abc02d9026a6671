/*
 * Error consumer for the IP request that logs failures under the appInfoActivity tag.
 */
package com.liulishuo.kion.module.setting.activity

import com.liulishuo.kion.util.LogUtil
import io.reactivex.functions.Consumer

internal object IpErrorLogger : Consumer<Throwable> {
    override fun accept(e: Throwable?) {
        LogUtil.errorTagged("appInfoActivity", "get ip failure", e)
    }
}
