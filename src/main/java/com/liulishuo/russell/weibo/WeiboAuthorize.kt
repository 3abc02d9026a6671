/*
 * Runs Weibo SSO authorization as one auth step. It subscribes to the shared WeiboHandler.token
 * observers, then calls authorize on a handler from the current strategy and recycles it. It
 * passes the first non-null token result to the callback and disposes itself.
 */
package com.liulishuo.russell.weibo

import android.app.Activity
import android.content.Context
import com.liulishuo.russell.AuthContext
import com.liulishuo.russell.StepProcessor
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Disposable
import com.liulishuo.russell.internal.Either
import com.sina.weibo.sdk.WbSdk

object WeiboAuthorize : StepProcessor<Activity, WeiboOAuthToken>() {

    override val descriptor: com.liulishuo.russell.Descriptor = Descriptor

    override fun AuthContext.invoke(
        input: Activity,
        android: Context,
        callback: (Either<Throwable, WeiboOAuthToken>) -> Unit
    ): Disposable {
        return CompositeDisposable().apply {
            // The subscription is made before authorize runs, so a result published during that
            // call is still seen; null emissions are skipped.
            addOrDispose(WeiboHandler.token.getObservers().subscribe {
                it ?: return@subscribe
                callback(it)
                // Disposing the composite after the first result ends the subscription, so later
                // token emissions don't reach the callback again.
                this@apply.invoke()
            })

            // If setup or authorize throws, the error is dropped and the callback is not called
            // here.
            try {
                WbSdk.checkInit()
                val ssoHandler = WeiboHandlerStrategy.strategy.getInstance(input)
                try {
                    ssoHandler.authorize(null)
                } finally {
                    ssoHandler.recycle()
                }
            } catch (e: Exception) {
                // Failures (e.g. an uninitialized SDK) are deliberately ignored.
            }
        }
    }

    object Descriptor : com.liulishuo.russell.Descriptor
}
