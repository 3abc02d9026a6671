/*
 * Adapts QQ UI listener events into Either results for callbacks. Both qqLoginListener variants
 * extend an AtomicReference holding the callback, and disposal sets it to null. Once that happens,
 * later events are dropped without error. parseAuthResponse turns a completion payload into
 * QQAuthResp or a Left. combine chains two listeners.
 */
package com.liulishuo.russell.qq

import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError
import java.util.concurrent.atomic.AtomicReference
import org.json.JSONObject

@Suppress("DEPRECATION")
private fun newCompositeListener(first: IUiListener, second: IUiListener): IUiListener =
  CompositeUiListener(first, second)

/**
 * The returned listener notifies this listener before another.
 */
@Suppress("DEPRECATION")
fun IUiListener.combine(another: IUiListener): IUiListener = newCompositeListener(this, another)

/**
 * Returns a new UI listener that stops forwarding to [callback] once the disposable handed to
 * [dispose] is invoked.
 */
@Suppress("DEPRECATION")
fun qqLoginListener(
  callback: (Either<Throwable, QQAuthResp>) -> Unit,
  dispose: (() -> Unit) -> Unit
): IUiListener = object : AtomicReference<((Either<Throwable, QQAuthResp>) -> Unit)>(callback),
  IUiListener {

  // The clearing action goes to the caller's dispose function. The callback stays active until
  // that action is invoked; if dispose runs it immediately, no event is ever forwarded.
  init {
    dispose {
      set(null)
    }
  }

  // get() is null after disposal, so the event is dropped.
  override fun onCancel() {
    get()?.invoke(Left(QQLoginCancelledException()))
  }

  override fun onComplete(response: Any?) {
    get()?.invoke(parseAuthResponse(response))
  }

  override fun onError(uiError: UiError?) {
    get()?.invoke(Left(QQLoginError(uiError)))
  }

}

/**
 * Every failure is caught and returned as Left, including the JSONException that getString throws
 * for a missing key.
 */
internal fun parseAuthResponse(response: Any?): Either<Throwable, QQAuthResp> = try {
  when (response) {
    is JSONObject -> {
      // Blank values become null, so whitespace-only fields count as missing.
      val accessToken = response.getString("access_token").takeUnless { it.isBlank() }
      val expiresIn = response.getString("expires_in").takeUnless { it.isBlank() }
      val openId = response.getString("openid").takeUnless { it.isBlank() }
      if (accessToken == null || expiresIn == null || openId == null) {
        throw QQMalformedResponseException(response)
      }
      // The constructor takes openId before expiresIn, unlike the order the fields are read.
      Right(QQAuthResp(accessToken, openId, expiresIn))
    }
    else -> throw QQMalformedResponseException(response)
  }
} catch (e: Throwable) {
  Left(e)
}

/**
 * Returns an UI listener bound to the composite disposables.
 */
@Suppress("DEPRECATION")
fun CompositeDisposable.qqLoginListener(
  callback: (Either<Throwable, QQAuthResp>) -> Unit
): IUiListener = object : AtomicReference<((Either<Throwable, QQAuthResp>) -> Unit)>(callback),
  IUiListener {

  // The clearing action is handed to addOrDispose; once it runs, every later event is ignored.
  init {
    addOrDispose {
      set(null)
    }
  }

  override fun onCancel() {
    get()?.invoke(Left(QQLoginCancelledException()))
  }

  override fun onComplete(response: Any?) {
    get()?.invoke(parseAuthResponse(response))
  }

  override fun onError(uiError: UiError?) {
    get()?.invoke(Left(QQLoginError(uiError)))
  }

}
