/*
 * Default helpers for suspend network calls: apiCall runs the call unchanged and lets its
 * exceptions reach the caller, while safeApiCall runs it on the IO dispatcher and returns null
 * after any exception.
 */
package com.liulishuo.kion.network.service

import com.liulishuo.kion.util.error.ErrorMessages
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

interface BaseResponseInterface {
    suspend fun <T : Any> apiCall(
        call: suspend () -> T
    ): T {
        return call()
    }
    suspend fun <T : Any> safeApiCall(
        call: suspend () -> T
    ): T? {
        return coroutineScope {
            try {
                // Switching to Dispatchers.IO keeps the blocking part of the request off the
                // caller's dispatcher.
                withContext(Dispatchers.IO) {
                    call()
                }
            } catch (e: Exception) {
                // failures are reported and turned into a null result
                ErrorMessages.showError(e)
                null
            }
        }
    }
}
