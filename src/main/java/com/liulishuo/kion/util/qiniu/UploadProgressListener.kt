/*
 * Forwards each Qiniu upload progress percentage to a lambda and drops the key it belongs to.
 */
package com.liulishuo.kion.util.qiniu

import com.qiniu.android.storage.UpProgressHandler

internal class UploadProgressListener(private val onProgress: (percent: Double) -> Unit) : UpProgressHandler {

  override fun progress(key: String?, percent: Double) {
    onProgress(percent)
  }
}
