/*
 * Turns GeeTest dialog events into an Either delivered through state.callback, closing or
 * finishing state.input.gt3Bind to match the outcome, then forwards every event to the wrapped
 * listener via super.
 */
package com.liulishuo.russell

import com.geetest.sdk.Bind.GT3GeetestBindListener
import com.liulishuo.russell.geetest.DelegatingGeetestListener
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import org.json.JSONObject

class GeeTestBindCallback(private val state: InitGeetestState,
                          listener: GT3GeetestBindListener)
  : DelegatingGeetestListener(listener) {
  override fun gt3DialogOnError(s: String?) {
    state.callback(Left(GeeTestException(s)))
    state.input.gt3Bind.cancelAllTask()
    state.input.gt3Bind.gt3TestClose()
    super.gt3DialogOnError(s)
  }

  override fun gt3GetDialogResult(s: String?) {
    // A null string yields Left with the message "empty result"; JSON lacking any of the three
    // keys throws, and that error is caught as Left.
    val result: Either<Throwable, InitGeetest.Response> = try {
      val response = s?.let {
        val json = JSONObject(s)
        InitGeetest.Response(json.getString("geetest_challenge"),
                json.getString("geetest_validate"),
                json.getString("geetest_seccode"))
      }
      if (response != null) Right(response) else Left(GeeTestException(s ?: "empty result"))
    } catch (e: Throwable) {
      Left(e)
    }
    // The dialog is closed on failure and finished on success before the result is reported.
    when (result) {
      is Left -> state.input.gt3Bind.gt3TestClose()
      is Right -> state.input.gt3Bind.gt3TestFinish()
    }
    state.callback(result)
    super.gt3GetDialogResult(s)
  }

  override fun gt3CloseDialog(code: Int) {
    when(code) {
      // Only codes 1, 2 and 3 report a GeeTestCancelledException carrying the code; other codes
      // only reach the delegate.
      1, 2, 3 -> {
        state.callback(Left(GeeTestCancelledException(code)))
        state.input.gt3Bind.cancelAllTask()
        state.input.gt3Bind.gt3TestClose()
      }
      else -> {
        // ignore
      }
    }
    super.gt3CloseDialog(code)
  }
}
