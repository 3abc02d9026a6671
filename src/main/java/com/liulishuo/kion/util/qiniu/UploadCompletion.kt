/*
 * Turns a Qiniu upload's completion callback into two lambdas. It calls onSuccess when the
 * ResponseInfo reports OK; otherwise it logs the info and response and fails with a
 * RuntimeException carrying the info text.
 */
package com.liulishuo.kion.util.qiniu

import com.liulishuo.kion.util.LogUtil
import com.qiniu.android.http.ResponseInfo
import com.qiniu.android.storage.UpCompletionHandler
import org.json.JSONObject

internal class UploadCompletion(
    private val onSuccess: () -> Unit,
    private val onFailure: (Throwable) -> Unit) : UpCompletionHandler {

  override fun complete(key: String?,
      info: ResponseInfo,
      response: JSONObject?) {
    if (info.isOK) {
      onSuccess()
    } else {
      LogUtil.errorTagged(SimpleQiniuUploadHelper.tagName, "lll uploadFile onFailure called, info = $info, response = $response")
      onFailure(RuntimeException(info.toString()))
    }
  }
}
