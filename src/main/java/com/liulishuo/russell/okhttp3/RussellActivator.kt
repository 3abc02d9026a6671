/*
 * Wires authentication into OkHttp, where activate builds a RefreshTokenInterceptor and
 * createCallback makes a result lambda cancellable.
 */
package com.liulishuo.russell.okhttp3

import android.content.Context
import com.liulishuo.russell.AuthEnv
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import okhttp3.Callback

private const val TAG = "RussellActivator"

fun AuthEnv.activate(
    handler: ActivatorHandler,
    context: Context
): RefreshTokenInterceptor = RefreshTokenInterceptor(context, handler, this)

internal fun ((Either<Throwable, String?>) -> Unit).createCallback(
    dispose: (() -> Unit) -> Unit
): Callback {
    val disposable = CompositeDisposable()
    // The caller receives the disposable before the callback exists, so disposing it clears the
    // callback's reference.
    dispose(disposable)
    return OkHttpStringCallback(disposable, this)
}
