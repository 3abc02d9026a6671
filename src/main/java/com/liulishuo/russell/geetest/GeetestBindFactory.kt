/*
 * Builds a Geetest bind object and hands its teardown to the caller. It also makes an extra SDK
 * call on two specific device models running API level 27.
 */
package com.liulishuo.russell.geetest

import android.content.Context
import android.os.Build
import com.geetest.sdk.Bind.GT3GeetestUtilsBind
import com.geetest.sdk.Bind.O000000o

fun createBind(
    context: Context,
    dispose: ((() -> Unit) -> Unit)
): GT3GeetestUtilsBind {
    val bind = GT3GeetestUtilsBind(context)
    // The cleanup block is only handed to dispose, which decides when, or whether, it runs.
    dispose {
        bind.cancelUtils()
        bind.cancelAllTask()
        bind.removeCallback()
    }

    if ("PBAT00" == Build.MODEL || "PBAM00" == Build.MODEL) {
        if (Build.VERSION.SDK_INT == 27) {
            val sdkInstance = O000000o.O000000o(
                context.applicationContext
            )
            sdkInstance.O00000o0()
        }
    }
    return bind
}
