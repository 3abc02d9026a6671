/*
 * Coroutine exception handler that first dismisses the given dialog and then passes the failure to
 * onError, so a loading dialog does not stay open after an error.
 */
package com.liulishuo.kion.base.viewmodel

import android.app.Dialog
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class DialogErrorHandler(
    key: CoroutineContext.Key<*>,
    private val dialog: Dialog,
    private val onError: (Throwable) -> Unit
): AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        dialog.dismiss()
        onError.invoke(exception)
    }
}
