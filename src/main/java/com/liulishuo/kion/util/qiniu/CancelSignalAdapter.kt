/*
 * Lets a Qiniu upload ask a caller-supplied lambda, on each poll, whether it has been cancelled.
 */
package com.liulishuo.kion.util.qiniu

import com.qiniu.android.storage.UpCancellationSignal

internal class CancelSignalAdapter(
    private val cancelCheck: () -> Boolean
) : UpCancellationSignal {

  override fun isCancelled(): Boolean {
    return cancelCheck()
  }
}
