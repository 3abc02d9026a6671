/*
 * Coroutine exception handler that forwards each uncaught exception to onError; the key passed in
 * decides which context slot it fills.
 */
package com.liulishuo.kion.base.viewmodel

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class OnErrorHandler(
    key: CoroutineContext.Key<*>,
    private val onError:  (Throwable) -> Unit
): AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        onError.invoke(exception)
    }
}
