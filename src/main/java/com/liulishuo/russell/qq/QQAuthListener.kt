/*
 * Turns every QQ UI event into an Either held in one shared observable value. Cancel and error
 * become Left, completion goes through parseAuthResponse, and each new event overwrites the last.
 */
package com.liulishuo.russell.qq

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.ObservableValue
import com.tencent.tauth.UiError

/**
 * QQ auth listener singleton.
 */
object QQAuthListener : ForwardingUIListener {

  /**
   * Null means no event has arrived yet.
   */
  val resp = ObservableValue<Either<Throwable, QQAuthResp>?>(null)

  override fun onCancel() {
    resp.value = Left(QQLoginCancelledException())
  }

  override fun onComplete(response: Any?) {
    resp.value = parseAuthResponse(response)
  }

  override fun onError(uiError: UiError?) {
    resp.value = Left(QQLoginError(uiError))
  }

}
