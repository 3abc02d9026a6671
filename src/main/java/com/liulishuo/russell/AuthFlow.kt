package com.liulishuo.russell

import android.content.Context
import android.util.Log
import com.liulishuo.russell.internal.AtomicUtils
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

interface AuthFlow : AuthEnv {
  fun <T, R> Processor<T, R>.process(
    input: T,
    context: Context,
    callback: (Either<Throwable, R>) -> Unit
  ): () -> Unit =
    this(ProcessorSuccess(result = input, upstream = emptyList()), this@AuthFlow.prelude(), context) {
      // Hand back only the result, dropping the upstream trail
      callback(
        when (it) {
          is Right -> Right(it.value.result)
          is Left -> it
        }
      )
    }

  fun <A : WithProcessor<A, B>, B> A.process(
    upstream: List<Source>,
    context: Context,
    callback: (Either<Throwable, ProcessorSuccess<B>>) -> Unit
  ): () -> Unit =
    processor(ProcessorSuccess(result = this, upstream = upstream), this@AuthFlow.prelude(), context, callback)

  /**
   * Unlike the first process overload, the whole ProcessorSuccess, upstream trail included,
   * reaches the callback.
   */
  fun <T, R> Processor<T, R>.startFresh(
    input: T,
    context: Context,
    callback: (Either<Throwable, ProcessorSuccess<R>>) -> Unit
  ): () -> Unit =
    this(ProcessorSuccess(result = input, upstream = emptyList()), this@AuthFlow.prelude(), context, callback)

  fun Context.renew(
    accessToken: String,
    refreshToken: String,
    callback: (Either<Throwable, AuthenticationResult>) -> Unit
  ): () -> Unit =
    InitiateRefreshToken(
      accessToken = accessToken,
      refreshToken = refreshToken
    ).process(emptyList(), this) {
      // The callback is wrapped in mainThreadRunner.
      mainThreadRunner {
        callback(
          when (it) {
            is Right -> Right(it.value.result)
            is Left -> it
          }
        )
      }
    }

  /**
   * Reports the given tokens unchanged while they are still valid, otherwise renews them.
   * The Boolean passed to [callback] tells whether a renewal took place.
   */
  fun Context.withToken(
    accessToken: String,
    refreshToken: String,
    expiresAtSec: Long,
    callback: (Either<Throwable, AuthenticationResult>, Boolean) -> Unit
  ): () -> Unit {
    // Expiry is in seconds while currentTimeMillis is in milliseconds, hence the division by 1000.
    // The check is strict, so tokens expiring exactly at the current second (expiresAtSec 1000 at
    // 1000500 ms) count as expired and get renewed.
    return if (expiresAtSec > System.currentTimeMillis() / 1000) {
      callback(
        Right(
          AuthenticationResult(
            mapOf(
              "accessToken" to accessToken,
              "refreshToken" to refreshToken,
              "expiresAtSec" to expiresAtSec.toString()
            )
          )
        ),
        false
      )
      // The callback has already run synchronously before this handle is returned.
      AtomicUtils.empty()
    } else {
      renew(
        accessToken = accessToken,
        refreshToken = refreshToken
      ) {
        // The flag is true even when renewal fails, so it means "renewal attempted", not
        // "succeeded".
        callback(it, true)
      }
    }
  }

  companion object {
    var enabled: Boolean = false
    /**
     * Every message goes through Log.e by default, whatever its severity.
     */
    var logger: (String, String) -> Unit = { tag, msg -> Log.e(tag, msg) }

    fun baseUrlFor(useDev: Boolean): String =
      if (useDev) "http://dev.auth.example" else "https://auth.example"
  }
}
