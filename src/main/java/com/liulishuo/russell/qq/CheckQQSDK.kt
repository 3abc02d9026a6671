/*
 * Checks, before QQ authorization, that QQ is installed and that the SDK's ba check passes. It
 * reports the outcome once, synchronously, through the callback. The input pairs the Tencent
 * instance with the authorize request, and that request is passed through unchanged on success.
 */
package com.liulishuo.russell.qq

import android.content.Context
import com.liulishuo.russell.AuthContext
import com.liulishuo.russell.Source
import com.liulishuo.russell.StepProcessor
import com.liulishuo.russell.internal.empty
import com.liulishuo.russell.internal.Either
import com.tencent.tauth.Tencent

internal object CheckQQSDK : StepProcessor<Pair<Tencent, QQAuthorize>, QQAuthorize>() {

    override val descriptor: Descriptor
        get() = Descriptor

    override fun AuthContext.invoke(
        input: Pair<Tencent, QQAuthorize>,
        android: Context,
        callback: (Either<Throwable, QQAuthorize>) -> Unit
    ): () -> Unit {
        val (tencent, qqAuthorize) = input
        val activity = qqAuthorize.resolveActivity()
        // Without an activity the SDK checks are skipped.
        when {
            activity == null -> callback(Either.right(qqAuthorize))
            !tencent.isQQInstalled(activity) -> callback(Either.left(QQNotInstalledException()))
            // The checks run in order, so a missing QQ app is reported before a failed ba check.
            tencent.ba(activity).not() -> callback(Either.left(QQSsoNotSupportedException()))
            else -> callback(Either.right(qqAuthorize))
        }
        // The callback has already run by this point, so there is no pending work left to cancel.
        return empty()
    }

    object Descriptor : Source {
        override fun toString() = "descriptor for CheckQQSDK"
    }
}
