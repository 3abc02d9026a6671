/*
 * When run, shows a toast built by ToastUtils.obtainToast; ToastUtils posts it to move showing
 * onto the main thread.
 */
package com.liulishuo.kion.base.misc

import android.content.Context

internal class ToastShowRunnable(
    private val context: Context?,
    private val message: String?,
    private val isLong: Boolean
) : Runnable {
    override fun run() {
        ToastUtils.obtainToast(context, message, isLong).show()
    }
}
