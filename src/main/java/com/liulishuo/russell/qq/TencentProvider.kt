/*
 * Creates the Tencent SDK instance from the app id and context carried by a TencentInit.
 */
package com.liulishuo.russell.qq

import com.liulishuo.russell.internal.MemoizedFunction
import com.tencent.tauth.Tencent

internal class TencentProvider : MemoizedFunction<TencentInit?, Tencent>() {
    override fun compute(config: TencentInit?): Tencent {
        // A null config fails with IllegalArgumentException before any instance is created.
        requireNotNull(config) { "Tencent is accessed before calling Tencent.createInstance" }
        val (appId, context) = config
        return Tencent.createInstance(appId, context.applicationContext)
    }
}
