/*
 * Wraps a result lambda as an OkHttp Callback whose delivery stops once the CompositeDisposable's
 * hook nulls ref. Before that, IOException failures go out as Left and bodies as Right. Afterward,
 * both paths do nothing. The field is volatile for cross-thread visibility.
 */
package com.liulishuo.russell.okhttp3

import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class OkHttpStringCallbackD(
    private val atomicDisposable: CompositeDisposable,
    private val initialCallback: (Either<Throwable, String?>) -> Unit
) : Callback {

    // cleared to null once the disposable is disposed
    @Volatile
    private var ref: ((Either<Throwable, String?>) -> Unit)? = initialCallback

    fun getRef() = ref

    init {
        atomicDisposable.addOrDispose { setRef(null) }
    }

    fun setRef(f: ((Either<Throwable, String?>) -> Unit)?) {
        ref = f
    }

    override fun onFailure(call: Call, e: IOException) {
        ref?.invoke(Left(e))
    }

    override fun onResponse(call: Call, response: Response) {
        ref?.invoke(
            try {
                // Exceptions while reading the body become Left. A missing body becomes
                // Right(null).
                Right(response.body()?.string())
            } catch (e: Throwable) {
                Left(e)
            }
        )
    }
}
