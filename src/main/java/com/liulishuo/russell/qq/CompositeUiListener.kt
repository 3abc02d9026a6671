/*
 * Fans each QQ UI event out to two listeners with the same argument, always first then second; an
 * exception thrown by first keeps second from being called.
 */
package com.liulishuo.russell.qq

import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError

internal class CompositeUiListener(
  private val first: IUiListener,
  private val second: IUiListener
) : IUiListener {

  override fun onComplete(o: Any?) {
    first.onComplete(o)
    second.onComplete(o)
  }

  override fun onCancel() {
    first.onCancel()
    second.onCancel()
  }

  override fun onError(uiError: UiError?) {
    first.onError(uiError)
    second.onError(uiError)
  }

}
