/*
 * Intercepts OkHttp calls and, when a response counts as unauthorized, refreshes the token through
 * the same chain and retries. A spin lock serializes refreshes across concurrent requests. During
 * roll-out, a non-blocking refresh runs before the request. onUnauthorized fires at most once per
 * intercepted call, and only while a token is present.
 */
package com.liulishuo.russell.okhttp3

import android.content.Context
import com.google.gson.Gson
import com.liulishuo.russell.AuthEnv
import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.AuthResponse
import com.liulishuo.russell.InitiateRefreshToken
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.SpinLock
import com.liulishuo.russell.toAuthenticationResult
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

/**
 * Auth Interceptor
 */
open class RefreshTokenInterceptor(val context: Context,
                                   val handler: ActivatorHandler,
                                   val env: AuthEnv) : Interceptor,
    AuthEnv by env,
    ActivatorHandler by handler {

  /**
   * Shared by every intercept call on this instance.
   */
  private val lock = SpinLock()

  /**
   * Null unless AuthFlow logging is enabled, so logging is skipped otherwise.
   */
  open val logger: ((String, String) -> Unit)? = AuthFlow.logger.takeIf { AuthFlow.logEnabled }

  open fun isUnauthorized(request: Request, resp: Response): Boolean {
    return resp.code() == 401
  }

  open fun maxRetries(req: Request): Int {
    return 3
  }

  private val url: String
    get() = baseURL + InitiateRefreshToken.api

  open fun doRefreshToken(shouldBlock: Boolean,
                          doRequest: (((Request.Builder) -> Request) -> Response)) {
    // Non-blocking callers return at once, without unlocking, when another refresh holds the lock.
    val lockSuccess = if (shouldBlock) {
      lock.lock()
    } else {
      lock.tryLock().also { if (!it) return }
    }

    try {
      if (lockSuccess) {
        val payload = Gson().toJson(InitiateRefreshToken.params(getDeviceId(context), token,
            refreshToken))

        // intercept passes a builder copied from the original request, so its headers carry over
        // while method and URL are replaced.
        val response = doRequest { builder ->
          builder.url(url).method("POST",
              RequestBody.create(MediaType.parse("application/json; charset=utf-8"), payload)
          ).build()
        }
        // Closed before require throws IllegalArgumentException, so the failed response doesn't
        // leak.
        if (!response.isSuccessful) response.close()
        require(response.isSuccessful) { "refresh token failed" }

        // A missing body yields null and fails requireNotNull below; a Left result rethrows its
        // error.
        val result = response.body()?.byteStream()?.reader()?.use { reader ->
          Gson().fromJson(reader, AuthResponse::class.java)
        }?.toAuthenticationResult()?.let {
          when (it) {
            is Left -> throw it.value
            is Right -> it.value
          }
        }
        onAuthenticated(requireNotNull(result) { "malformed refresh token response" })
      }
    } finally {
      // Released even when the refresh throws.
      lock.unlock()
    }
  }

  override fun intercept(chain: Interceptor.Chain): Response? {
    val request = chain.request()

    // onResp inspects the refresh response before doRefreshToken checks it.
    fun doSyncRefreshToken(shouldBlock: Boolean, onResp: Response.() -> Unit = {}) {
      doRefreshToken(shouldBlock) { buildRequest ->
        chain.proceed(buildRequest(request.newBuilder())).apply(onResp)
      }
    }

    if (isRollOut()) {
      try {
        // Skipped when another refresh is running; failures are only logged and the request still
        // proceeds.
        doSyncRefreshToken(false)
      } catch (e: Exception) {
        logger?.invoke("RussellActivator", "russell roll-out by client, ${e}")
      }
    }

    var lastResponse: Response? = null
    // Guards onUnauthorized so the in-loop and final checks fire it at most once.
    val code401Consumed = AtomicBoolean(false)
    fun report401() {
      if (code401Consumed.compareAndSet(false, true)) {
        onUnauthorized()
      }
    }

    // retries after the first attempt only happen while a token is present
    (0 until maxRetries(request)).asSequence().filter { it == 0 || token.isNotEmpty() }
        .forEach { _ ->
          lastResponse?.close()
          // With maxRetries 3 and a token present, this runs up to three times; with an empty
          // token, only once.
          val response = chain.proceed(request)
          lastResponse = response

          if (isUnauthorized(response.request(), response)) {
            try {
              // Blocks until any running refresh ends, then performs its own.
              doSyncRefreshToken(true) {
                // A 401 from the refresh itself reports unauthorized; the refresh then throws, the
                // error is logged and the loop continues.
                if (code() == 401 && token.isNotEmpty()) {
                  report401()
                }
              }
            } catch (e: Exception) {
              logger?.invoke("RussellActivator", "russell refresh token, ${e}")
            }
          } else {
            // The first response not judged unauthorized is returned open.
            return response
          }
        }

    if (lastResponse?.code() == 401 && token.isNotEmpty()) {
      report401()
    }
    // Either the last unauthorized response or null when maxRetries is zero or less.
    return lastResponse
  }
}
