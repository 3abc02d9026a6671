/*
 * Keeps the API session token usable. Before a request it tries a non-blocking refresh when the
 * token is about to expire. After a 401 from any endpoint other than the refresh one, it does a
 * blocking refresh and resends the same request, up to three sends in total. Refreshes go through
 * a separate plain client and are serialized by a per-instance lock, so concurrent 401s lead to
 * one refresh while the other callers see a changed token and skip theirs. When recovery fails,
 * the logout dialog is requested at most once per intercepted request.
 */
package com.liulishuo.kion.network

import com.google.gson.Gson
import com.liulishuo.kion.KionApplicationContext
import com.liulishuo.kion.base.ContextHelper
import com.liulishuo.kion.auth.AppSdkConfig
import com.liulishuo.kion.util.LogUtil
import com.liulishuo.kion.util.session.UserSession
import com.liulishuo.russell.AuthResponse
import com.liulishuo.russell.AuthenticationResult
import com.liulishuo.russell.InitiateRefreshToken
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.toAuthenticationResult
import java.io.InputStreamReader
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.ReentrantLock
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

/**
 * 刷新token interceptor
 */
class RefreshTokenInterceptor : Interceptor {
    companion object {
        const val TAG = "TokenInterceptor"
    }

    /**
     * Serializes refreshes across threads sharing this interceptor; it is held for the whole
     * refresh call, including parsing and storing the new tokens.
     */
    private val lock = ReentrantLock()

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // 未登录：上报鉴权失败后直接放行请求
        if (!UserSession.isLoggedIn()) {
            reportAuthFailure()
            return chain.proceed(request)
        }

        // Uses tryLock, so if another thread is already refreshing, this one does not wait and
        // sends with its current token; failures are only logged because the 401 loop below can
        // still recover.
        if (UserSession.isTokenExpiringSoon()) {
            try {
                //如果token过期了就刷新token一下
                syncRefreshToken(null, false)
            } catch (e: Exception) {
                //failed 就让它失败去
                LogUtil.e("$TAG" + "error $e")
            }
        }

        var response: Response? = null
        var refreshTokenTimes = 0

        // 兜底清理只触发一次 + 跳过刷新端点本身的 401，避免死循环
        val code401Consumed = AtomicBoolean(false)
        // Both the refresh callback and the final check below may call this, but compareAndSet
        // lets only the first one show the logout dialog.
        val report401 = {
            if (code401Consumed.compareAndSet(false, true)) {
                reportAuthFailure()
            }
        }
        val shouldRefresh = { req: Request, resp: Response ->
            req.url().encodedPath() != InitiateRefreshToken.api && resp.code() == 401
        }

        // The first pass always runs; later passes need a stored token, so a refresh that cleared
        // the session stops the retries. With three 401s in a row the request is sent three times,
        // a refresh runs after each, and the loop ends holding the last 401.
        while (refreshTokenTimes < 3 && (refreshTokenTimes == 0 || UserSession.getToken().isNotEmpty())) {
            refreshTokenTimes++
            response?.close()
            response = chain.proceed(request)
            if (!shouldRefresh(response.request(), response)) return response
            try {
                // The token comes from the response's request, which is the one actually sent, so
                // the lock holder can tell whether another thread already replaced it.
                syncRefreshToken(getToken(response.request()), true) { refreshResponse ->
                    // 刷新失败 → 兜底清理只发一次
                    if (refreshResponse.code() == 401 && UserSession.getToken().isEmpty()) {
                        report401()
                    }
                }
            } catch (e: Exception) {
                LogUtil.e("$TAG" + "russell refresh token failed")
            }
        }

        // Retries are exhausted but a token is still stored, so the session cannot be recovered
        // here.
        if (response != null && response.code() == 401 && UserSession.getToken().isNotEmpty()) {
            report401()
        }
        // Never null, since the loop body always runs at least once.
        return response!!
    }

    private fun reportAuthFailure() {
        LogUtil.d("dmreportAuthFailure， 需要重新登录")
        KionApplicationContext.showLogoutDialogIfLoggedIn()
    }

    private fun syncRefreshToken(
        usingToken: String?,
        block: Boolean,
        onResp: (Response) -> Unit = {},
    ) {
        LogUtil.d("dmToken 开始刷新")
        val baseUrl: String = AppSdkConfig.baseURL
        val api: String = "$baseUrl${InitiateRefreshToken.api}"

        // With block false, a busy lock means the whole refresh is skipped without waiting.
        val lockAcquired = if (block) {
            lock.lock()
            true
        } else {
            lock.tryLock()
        }

        if (lockAcquired) {
            try {
                val oldToken = UserSession.getToken()
                val oldRefreshToken = UserSession.getRefreshToken()
                // 其他线程已经刷新过 token，无需再刷
                if (usingToken != null && usingToken != oldToken) {
                    // A changed token means another thread refreshed while this one waited; the
                    // finally block still unlocks.
                    return
                }
                val deviceId = ContextHelper.getDeviceId(KionApplicationContext.application)
                val payload = InitiateRefreshToken.params(deviceId, oldToken, oldRefreshToken)

                val json = Gson().toJson(payload)

                val okHttpClient = RetrofitManager.createPlainClient()
                val request = Request.Builder()
                    .url(api)
                    .method("POST", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json))
                    .build()
                val response = okHttpClient.newCall(request).execute()
                // onResp sees every refresh response, failures included, before the success check.
                onResp(response)
                if (!response.isSuccessful) {
                    response.close()
                    throw IllegalArgumentException("refresh token failed")
                }
                // 直接读字符流解析
                val authResponse: AuthResponse? = response.body()?.byteStream()?.let { stream ->
                    InputStreamReader(stream, Charsets.UTF_8).use { reader ->
                        Gson().fromJson(reader, AuthResponse::class.java)
                    }
                }
                // A Left result is rethrown, and a missing body or unparsable response also
                // throws, so updateAuthentication runs only on a complete result.
                val authResult: AuthenticationResult = authResponse?.toAuthenticationResult()?.let { result ->
                    when (result) {
                        is Left -> throw result.value
                        is Right -> result.value
                    }
                } ?: throw IllegalArgumentException("malformed refresh token response")
                LogUtil.d("dmToken 刷新成功")
                UserSession.updateAuthentication(authResult)
            } finally {
                lock.unlock()
            }
        }
    }

    private fun getToken(request: Request): String {
        // A missing header gives "", which differs from any non-empty stored token, so the
        // blocking refresh is skipped.
        return request.header("token") ?: ""
    }
}
